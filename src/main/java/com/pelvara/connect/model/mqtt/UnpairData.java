/*
 * Builds the unpair message, whose payload is always an empty object.
 */
package com.pelvara.connect.model.mqtt;

import org.json.JSONObject;

/**
 * mqtt unpair
 *
 *{
 *  "type":"101",
 *  "data":{}
 *}
 */
public class UnpairData extends BaseMqttData {

    public UnpairData(String projectorSerial) {
        super(projectorSerial);
    }

    @Override
    protected String getType() {
        return MqttType.UNPAIR.getValue();
    }

    @Override
    protected JSONObject buildPayload() {
        // Returned non-null so getData still writes an empty "data" key.
        return new JSONObject();
    }
}
