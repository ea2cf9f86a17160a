/*
 * Builds the pair message: the type comes from MqttType.PAIR, and the payload carries the token
 * read from AppContext each time getData runs, not when the object is made.
 */
package com.pelvara.connect.model.mqtt;

import com.pelvara.connect.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mqtt pair
 *
 *{
 *  "type":"100",
 *  "data":{
 *     "token":[your token]
 *  }
 *}
 */
public class PairData extends BaseMqttData {

    /**
     * projectorSerial is used to build the topic.
     */
    public PairData(String projectorSerial) {
        super(projectorSerial);
    }

    @Override
    protected String getType() {
        return MqttType.PAIR.getValue();
    }

    @Override
    protected JSONObject buildPayload() {
        JSONObject data = new JSONObject();
        try {
            // With a null token, JSONObject.put removes the key, so data becomes an empty object.
            data.put("token", AppContext.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
