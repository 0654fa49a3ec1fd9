/*
 * Holds the server's base address that every request is built on, fixed for the process once the
 * class loads.
 */
package com.garreria.kerkrteacher.config;

/**
 * Where the app's server is. The address comes from the System property kerkr.server.url, read
 * once when this class is first used; without it, the loopback address of the server stand-in.
 */
public class ApiConfig {

    /** The one setting; the server stand-in and the tests read and set it too. */
    public static final String URL_PROPERTY = "kerkr.server.url";

    /**
     * Ends in a slash, since page names are appended to it directly.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";

    /** Every request's address is this plus its page, e.g. "checkTeaSub.jspx". */
    public static final String BASE_URL = System.getProperty(URL_PROPERTY, DEFAULT_URL);
}
