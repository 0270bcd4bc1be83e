package com.ai.cutout.photoeditor;

/**
 * The one setting that points the app at another server: when the system property
 * {@code photoeditor.server} is set (e.g. {@code http://127.0.0.1:8080}), it replaces the
 * scheme and host of every server address the app uses.
 */
public final class ServerSetting {

    public static final String PROPERTY = "photoeditor.server";

    private ServerSetting() {
    }

    public static String apply(String url) {
        String server = System.getProperty(PROPERTY);
        // An unset or empty property leaves every URL unchanged.
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
