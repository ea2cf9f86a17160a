/*
 * MQTT naming constants; the topic prefix has one %s, so String.format fills in a single value.
 */
package com.pelvara.connect.common.core.config;

public interface IMqttConfiguration {
    String MQTT_CLIENT_ID_POSTFIX = "_android";
    String MQTT_TOPIC_PREFIX = "/infowall/%s/action";
    String PROJECTOR_SERIAL_KEY = "serial_no";
    int QOS_AT_MOST_ONCE = 0;
}
