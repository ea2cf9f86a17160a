/*
 * Holds four string values for one device, each with a plain getter and setter that does no
 * checks.
 */
package com.pelvara.connect.model.device;

public class Device {
    /**
     * The id is a string, so formatting such as leading zeros is kept exactly as given.
     */
    private String id;
    private String device_model;
    private String sn_num;
    private String alexa_alias;

    public String getAlexa_alias() {
        return alexa_alias;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getId() {
        return id;
    }

    public String getSn_num() {
        return sn_num;
    }

    public void setAlexa_alias(String alexa_alias) {
        this.alexa_alias = alexa_alias;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSn_num(String sn_num) {
        this.sn_num = sn_num;
    }
}
