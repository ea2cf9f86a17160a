/*
 * Holds one shared instance whose methods do nothing: init ignores the salt and encryptContentBody
 * returns the body unchanged.
 */
package com.pelvara.connect.common.core.security;

public class Security {

    public static final String REQ_HEADER_ENCRYPTION = "Encryption";

    private Security() {
    }

    public static Security getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(String salt) {
        //Intentionally Blank
    }

    public String encryptContentBody(String contentBody) {
        return contentBody;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call.
     */
    private static class LazyHolder {
        private static final Security INSTANCE = new Security();
    }
}
