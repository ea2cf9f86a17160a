/*
 * Weather sources a template can use, each tied to the string the payload stores.
 */
package com.pelvara.connect.model.template;

public enum WeatherType {
    ACCU("accu");

    private final String stringValue;

    WeatherType(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * The payload value written as weatherType.
     */
    public String getStringValue() {
        return stringValue;
    }
}
