/*
 * Numbers the template families; ids equal ordinals, so toType(int) inverts getValue and throws
 * for values outside 0 to 4.
 */
package com.pelvara.connect.model.template;

public enum TemplateType {

    GOOD_MORNING(0),
    HOME(1),
    INFORMATION(2),
    AMBIENCE(3),
    ONOFF(4);

    public static TemplateType toType(int value) {
        return TemplateType.values()[value];
    }

    private final int value;

    private TemplateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
