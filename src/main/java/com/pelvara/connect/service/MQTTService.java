package com.pelvara.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IMqttConfiguration;
import com.pelvara.connect.data.remote.MqttManager;
import com.pelvara.connect.model.mqtt.BaseMqttData;
import com.pelvara.connect.model.mqtt.PairData;
import com.pelvara.connect.model.mqtt.UnpairData;
import com.pelvara.connect.service.common.IMqttDelegates;
import com.pelvara.connect.utils.Logger;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;

/**
 * Keeps the MQTT connection of the signed-in user. Starting the service connects through
 * MqttManager with the client id "<user name>_android"; a bound activity then pairs or unpairs a
 * projector by publishing to its action topic.
 */
public class MQTTService extends Service implements IMqttDelegates {

    private final IBinder binder = new LocalBinder();

    /**
     * Only valid inside this process: the binder hands out the service object itself.
     */
    public class LocalBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MqttManager.getInstance().connect(AppContext.getUserName() + IMqttConfiguration.MQTT_CLIENT_ID_POSTFIX, this, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MqttManager.getInstance().disconnect();
        super.onDestroy();
    }

    /**
     * Sends the app token to the projector with this serial.
     */
    public void pair(String projectorSerial) {
        publish(new PairData(projectorSerial));
    }

    public void unpair(String projectorSerial) {
        publish(new UnpairData(projectorSerial));
    }

    private void publish(BaseMqttData data) {
        MqttManager.getInstance().publishData(data.getTopic(), data.getData(),
                IMqttConfiguration.QOS_AT_MOST_ONCE, false, null, this);
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Logger.d("MQTTService onSuccess");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Logger.e("MQTTService onFailure", exception);
    }

    @Override
    public void sendCB(JSONObject JSON) {
        Logger.d("MQTTService sendCB : " + JSON);
    }
}
