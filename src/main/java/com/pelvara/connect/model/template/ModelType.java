/*
 * Numbers the model modes; ids equal ordinals, so toType(int) inverts getValue, and getStrValue
 * gives the id as decimal text, e.g. PREVIEW gives "2".
 */
package com.pelvara.connect.model.template;

public enum ModelType {

    STANDARD(0),
    PLAYNOW(1),
    PREVIEW(2);

    public static ModelType toType(int intValue)
    {
        return ModelType.values()[intValue];
    }

    private final int value;

    private ModelType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    public String getStrValue()
    {
        return String.valueOf(value);
    }

}
