/*
 * Numbers the screen fragments; ids equal ordinals, so toType(int) inverts getValue, e.g. 1 gives
 * INFOWALL.
 */
package com.pelvara.connect.model.user;

public enum FragmentType {

    ENTRY(0),
    INFOWALL(1),
    TEMPLATE_DETAIL_FRAGMENT(2);

    public static FragmentType toType(int value) {
        return FragmentType.values()[value];
    }

    private final int value;

    private FragmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
