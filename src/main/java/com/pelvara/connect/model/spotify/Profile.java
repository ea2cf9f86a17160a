package com.pelvara.connect.model.spotify;

/**
 * Field names are the JSON keys of v1/me. product is "premium" for a paid account.
 */
public class Profile {
    private String display_name;
    private String id;
    private String product;

    public String getDisplay_name() {
        return display_name;
    }

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }
}
