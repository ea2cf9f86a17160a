/*
 * Base for MQTT messages to a projector: a subclass supplies a type string and a payload, and
 * getData wraps them as a type/data JSON object before passing its text to
 * EncodeUtil.baseSixtyFourEncode. getTopic derives the destination from the serial.
 */
package com.pelvara.connect.model.mqtt;

import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.utils.EncodeUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMqttData {
    private String projectorSerial;

    BaseMqttData(String projectorSerial) {
        this.projectorSerial = projectorSerial;
    }

    protected abstract String getType();
    protected abstract JSONObject buildPayload();

    public String getClientId() {
        String userName = AppContext.getUserName();
        return userName + "_android";
    }

    public String getData() {
        JSONObject root = new JSONObject();
        try {
            root.put("type", getType());

            JSONObject payload = buildPayload();
            // A null payload leaves out the "data" key; on a JSONException the error is printed
            // and whatever was already put is still encoded.
            if (payload != null) {
                root.put("data", payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return EncodeUtil.baseSixtyFourEncode(root.toString());
    }

    public String getProjectorSerial() {
        return projectorSerial;
    }

    public String getTopic() {
        // TextUtils.isEmpty covers both null and "", so either gives an empty topic; serial "AB12"
        // gives "/infowall/AB12/action".
        if(TextUtils.isEmpty(projectorSerial)) {
            return "";
        }
        return String.format(Locale.getDefault(), "/infowall/%s/action", projectorSerial);
    }
}
