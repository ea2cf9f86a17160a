/*
 * Extends Paho's IMqttActionListener, redeclaring its success and failure callbacks and adding
 * sendCB, which receives a JSONObject.
 */
package com.pelvara.connect.service.common;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;

public interface IMqttDelegates extends IMqttActionListener {
    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);

    void sendCB(JSONObject JSON);
}
