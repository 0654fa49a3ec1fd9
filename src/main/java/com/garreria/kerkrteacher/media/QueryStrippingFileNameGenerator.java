package com.garreria.kerkrteacher.media;

/**
 * File name generator for cache files for url; the query part after '?' is ignored.
 */
final class QueryStrippingFileNameGenerator extends com.b.a.a.a.b.c_2 {

    @Override
    public String a(String uri) {

        try {
            uri = uri.split("\\?")[0];
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.a(uri);
    }
}
