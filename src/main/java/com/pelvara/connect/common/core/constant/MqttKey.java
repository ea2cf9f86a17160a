/*
 * Field keys for MQTT message content, grouped as a @StringDef so lint checks Strings marked
 * @MqttKey.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        MqttKey.DATA,
        MqttKey.TOKEN,
        MqttKey.TYPE
})
@Retention(RetentionPolicy.SOURCE)
public @interface MqttKey {
    String DATA = "data";
    String TOKEN = "token";
    String TYPE = "type";
}
