/*
 * Identifies which screen opened the QR scanner; each constant's integer equals its declaration
 * position.
 */
package com.pelvara.connect.ui.qrcode;

public enum QrCodePageType {
    VERIFICATION(0),
    SIGN_IN(1),
    PROJECTOR(2),
    ADVANCE(3),
    ADVANCE_UPDATE(4),
    SCHEDULE(5),
    REMOTE_CONTROL(6),
    DEVICE_CONNECTED(7);

    private final int value;

    QrCodePageType(int value) {
        this.value = value;
    }

    /**
     * Indexes values() by position, so any int outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static QrCodePageType toType(int n) {
        return values()[n];
    }

    public int getValue() {
        return value;
    }

}
