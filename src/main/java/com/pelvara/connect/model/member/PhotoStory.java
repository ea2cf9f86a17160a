/*
 * Holds one photo entry: an id, a url, a service type string and a selected flag.
 */
package com.pelvara.connect.model.member;

public class PhotoStory {
    Boolean selected;
    String serviceType;
    /**
     * url and id start as empty strings, but selected starts null, so unboxing getIsSelect() into
     * a boolean before setSelected is called throws NullPointerException.
     */
    String url = "";
    String id = "";

    public String getId() {
        return id;
    }

    public Boolean getIsSelect() {
        return selected;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
