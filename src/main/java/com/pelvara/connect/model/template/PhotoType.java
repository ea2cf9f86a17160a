/*
 * Lists photo sources, each with an id equal to its ordinal and a key string; ONEDRIVE's key
 * "microsoft" equals the key of MICROSOFT in AccountType.
 */
package com.pelvara.connect.model.template;

public enum PhotoType {

    FLICKR(0,"flickr"), GOOGLE_DRIVE(1,"google"), FACEBOOK(2,"facebook"), DROPBOX(3,"dropbox"),
    ONEDRIVE(4,"microsoft");

    public PhotoType toType(int intValue)
    {
        return PhotoType.values()[intValue];
    }

    private final int value;
    private String typeValue;

    private PhotoType(int value,String typeValue)
    {
        this.value = value;
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public int getValue()
    {
        return this.value;
    }

    /**
     * Enum constants are shared singletons, so this changes the key everywhere it is read.
     */
    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
