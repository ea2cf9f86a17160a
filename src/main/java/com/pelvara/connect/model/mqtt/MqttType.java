/*
 * Lists the codes that the MQTT message classes put under "type".
 */
package com.pelvara.connect.model.mqtt;

public enum MqttType {
    PAIR("100"),
    UNPAIR("101");

    private final String value;

    MqttType(String type) {
        this.value = type;
    }

    /**
     * Indexes by declaration order, not by code string: 0 gives PAIR, 1 gives UNPAIR, others throw
     * ArrayIndexOutOfBoundsException.
     */
    public static MqttType toType(int value) {
        return values()[value];
    }

    public String getValue() {
        return value;
    }
}
