/*
 * Describes the supported music service with an id, a lowercase key and a display label; unlike
 * AccountType, both static lookups match the lowercase key rather than the label.
 */
package com.pelvara.connect.model.template;

public enum MusicType {
    SPOTIFY(0, "spotify", "Spotify Premium");

    private final int value;
    private final String stringValue;
    private final String uiValue;

    MusicType(int value, String stringValue, String uiValue)
    {
        this.value = value;
        this.stringValue = stringValue;
        this.uiValue = uiValue;
    }

    /**
     * An unmatched or null key also returns 0, which is the id of SPOTIFY.
     */
    public static int getTypeId(String stringValue)
    {
        for(MusicType musicType : MusicType.values())
        {
            if(musicType.getStringValue().equals(stringValue))
            {
                return musicType.getValue();
            }
        }
        return 0;
    }

    public static MusicType toType(int intValue)
    {
        return MusicType.values()[intValue];
    }

    /**
     * Returns null when no constant's key equals stringValue; for example, the label "Spotify
     * Premium" finds nothing here.
     */
    public static MusicType toType(String stringValue)
    {
        for(MusicType musicType : MusicType.values())
        {
            if(musicType.getStringValue().equals(stringValue))
            {
                return musicType;
            }
        }
        return null;
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getUiValue() {
        return uiValue;
    }

    public int getValue() {
        return value;
    }
}
