/*
 * Holds the signed-in user's account data, service tokens and a display flag as plain mutable
 * fields, each null until its setter runs. It performs no validation or copying, so callers read
 * back exactly what was last set.
 */
package com.pelvara.connect.model;

/**
 * In-memory copy of the signed-in user. AppContext prefers it over the stored preferences while it
 * is set.
 */
public class UserInfo {
    private String email;
    private String id;
    private String token;
    private String reToken;
    private String kkboxToken;
    private String userName;
    private String password;
    /**
     * A Boolean object rather than a boolean, so null means never set and differs from false;
     * unboxing it while it is null throws NullPointerException.
     */
    private Boolean remoteShow;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReToken() {
        return reToken;
    }

    public void setReToken(String reToken) {
        this.reToken = reToken;
    }

    /**
     * The getter and setter spell KKbox with two capitals, while the field uses kkbox.
     */
    public String getKKboxToken() {
        return kkboxToken;
    }

    public void setKKboxToken(String kkboxToken) {
        this.kkboxToken = kkboxToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getRemoteShow() {
        return remoteShow;
    }

    public void setRemoteShow(Boolean remoteShow) {
        this.remoteShow = remoteShow;
    }
}
