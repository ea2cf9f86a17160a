/*
 * Pairs each temperature unit with a numeric code and a string resource id.
 */
package com.pelvara.connect.common.core.constant;

import com.pelvara.connect.R;

public enum TemperatureType {
    CELSIUS(1, R.string.celsius),
    FAHRENHEIT(2, R.string.fahrenheit);

    private final int value;
    private final int resId;

    TemperatureType(int value, int resId) {
        this.value = value;
        this.resId = resId;
    }

    public static TemperatureType toType(int value) {
        // Maps a code to a constant by array position: 1 gives CELSIUS and 2 gives FAHRENHEIT,
        // while 0 or 3 throws ArrayIndexOutOfBoundsException, and reordering the constants breaks
        // the mapping.
        return TemperatureType.values()[value-1];
    }

    public int getResId() {
        return resId;
    }

    public int getValue() {
        return value;
    }
}
