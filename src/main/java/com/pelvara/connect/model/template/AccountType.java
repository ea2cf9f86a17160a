/*
 * Maps each linked account kind to a numeric id, a display label and a lowercase key. Both static
 * lookups match on the display label, while toType(int) indexes by ordinal, which equals each
 * constant's id.
 */
package com.pelvara.connect.model.template;

public enum AccountType {

    GOOGLE(0, "Google", "google"),
    SPOTIFY(1, "Spotify Premium", "spotify"),
    MICROSOFT(2, "Microsoft", "microsoft");

    /**
     * Linear, case-sensitive scan. An unmatched or null label returns 0, the same id as GOOGLE;
     * for example, "Spotify Premium" gives 1.
     */
    public static int getTypeId(String uiValue)
    {
        for(AccountType accountType : AccountType.values())
        {
            if(accountType.getUiValue().equals(uiValue))
            {
                return accountType.getValue();
            }
        }
        return 0;
    }

    public static AccountType toType(int intValue)
    {
        // Indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return AccountType.values()[intValue];
    }

    public static AccountType toType(String uiValue)
    {
        for(AccountType accountType : AccountType.values())
        {
            if(accountType.getUiValue().equals(uiValue))
            {
                return accountType;
            }
        }
        return null;
    }

    private final int    value;
    private final String uiValue;
    private final String stringValue;

    private AccountType(int value, String uiValue, String stringValue)
    {
        this.value = value;
        this.uiValue = uiValue;
        this.stringValue = stringValue;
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
