/*
 * Names disk-cache files from the MD5 of the URL with everything from the first '?' removed.
 */
package com.garreria.kerkrteacher.media;

/**
 * File name generator for cache files for url; the query part after '?' is ignored.
 */
final class QueryStrippingFileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {

    @Override
    public String generate(String uri) {

        try {
            // So a.png?v=1 and a.png?v=2 share one cache file.
            uri = uri.split("\\?")[0];
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.generate(uri);
    }
}
