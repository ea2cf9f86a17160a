package com.pelvara.connect.model.microsoft;

/**
 * Answer of Graph v1.0/me. Field names are the JSON keys.
 */
public class Profile {
    private String displayName;
    private String userPrincipalName;

    public String getDisplayName() {
        return displayName;
    }

    public String getUserPrincipalName() {
        return userPrincipalName;
    }
}
