package com.pelvara.connect.model.google;

/**
 * Answer of oauth2/v1/userinfo; only the display name is read.
 */
public class User {
    private String name;

    public String getName() {
        return name;
    }
}
