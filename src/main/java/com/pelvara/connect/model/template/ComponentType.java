/*
 * Numbers the kinds of display component; each id equals the constant's ordinal, so toType(int)
 * inverts getValue, e.g. 3 gives YOUTUBE.
 */
package com.pelvara.connect.model.template;

public enum ComponentType {

    CALENDER(0),
    WEATHER(1),
    BACKGROUND(2),
    YOUTUBE(3),
    PHOTO(4),
    MUSIC(5),
    TASK(6);

    public static ComponentType toType(int value)
    {
        return ComponentType.values()[value];
    }

    private final int value;

    private ComponentType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
