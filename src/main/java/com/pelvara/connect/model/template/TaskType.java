/*
 * Defines the single task source, GOOGLE, with id 0 and key "google"; the enum offers no lookup
 * method, so the constant is used directly.
 */
package com.pelvara.connect.model.template;

public enum TaskType {

    GOOGLE(0,"google");

    private final int value;
    private final String stringVaule;

    private TaskType(int value, String stringValue)
    {
        this.value = value;
        this.stringVaule = stringValue;
    }

    public String getStringVaule() {
        return stringVaule;
    }

    public int getValue()
    {
        return this.value;
    }
}
