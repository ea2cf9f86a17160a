package com.pelvara.connect.model.youtube;

/**
 * One channel of the cloud function's YouTube list. typeName is not in the JSON: the caller sets
 * it to the category key the channel was listed under.
 */
public class Channel {
    private String name;
    private String url;
    private String display;
    private String typeName;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplay() {
        return display;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
