/*
 * Keeps a single MQTT client for the whole process and exposes connect, disconnect, publish,
 * subscribe and unsubscribe on it. connect must run first. It stores the caller's IMqttDelegates,
 * builds the client against the configured MQTT host and sets the connection options. It then
 * starts the connection only when a network is available. publishData, subscribeTopic and
 * unsubscribeTopic pass their own listeners straight to that client, so results arrive through
 * those listeners rather than as return values. Paho exceptions are printed and handed to ErrUtil
 * instead of being thrown to callers.
 */
package com.pelvara.connect.data.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;
import com.pelvara.connect.service.common.IMqttDelegates;
import com.pelvara.connect.utils.ErrUtil;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Process-wide holder of one Paho Android client. Each connect call replaces the delegate stored
 * here, and the client unless it is already connected with the same client id.
 */
public class MqttManager {
    /**
     * Used both for the log line and for the exception passed to onFailure when publishData finds
     * the client disconnected.
     */
    public static final String CLIENT_NOT_CONNECTED="client is not connected";
    public static final String TAG = "MqttManager";
    /**
     * getInstance reads this outside the lock, and volatile makes a non-null value seen there
     * refer to a fully constructed instance.
     */
    private static volatile MqttManager intance = null;

    /**
     * Null until the first connect call gets past its argument checks; while it is null the other
     * operations log and return, and isMqttConnected reports false.
     */
    private MqttAndroidClient client;
    private MqttConnectOptions conOpt;
    /**
     * Keep-alive interval, in seconds, handed to the connect options.
     */
    private int MQTT_KEEPALIVE_SEC = 60;
    public static final int RETRY_MAX = 3;

    private IMqttDelegates callbackFunc;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (intance == null) {
            synchronized (MqttManager.class) {
                // The second check under the lock stops two threads that both saw null at the
                // first check from creating two instances.
                if (intance == null) {
                    intance = new MqttManager();
                }
            }
        }

        return intance;
    }

    /**
     * check if the network is connected
     *
     * @param context is required
     * @return true if network is connected
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManagerCompat = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManagerCompat == null) {
            Log.e(TAG, "connectivityManager is null");
            return false;
        }
        NetworkInfo networkInfo = connectivityManagerCompat.getActiveNetworkInfo();
        // Only the active network's isAvailable flag decides the result; isConnected is not
        // consulted.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            Log.e(TAG, "no network connected");
            return false;
        }
        // The type name, such as WIFI or MOBILE, is only logged and does not affect the result.
        String networkTypeName = networkInfo.getTypeName();
        Log.i(TAG, "network ssid:" + networkTypeName);
        return true;
    }

    /**
     * The argument checks return with only a log line, so a null or empty id, a null delegate or a
     * null context leaves the current client and delegate untouched.
     */
    public void connect(String clientId, Context context, IMqttDelegates cbFunc) {
        if (TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "clientId is null or empty");
            return;
        }

        if (cbFunc == null) {
            Log.e(TAG, "init cbFunc is null");
            return;
        }

        if (context == null) {
            Log.e(TAG, "init context is null");
            return;
        }

        this.callbackFunc = cbFunc;
        if (client != null) {
            if (client.isConnected() && clientId.equals(client.getClientId())) {
                return;
            }
            // A client with a different id, or one that is not connected, is dropped. Only a
            // connected one needs a disconnect first, and a failed disconnect is reported but does
            // not stop the replacement.
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (MqttException e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
            // Not closed: Paho's service keeps one connection per server and client id, and a
            // closed one can never connect again.
            client.unregisterResources();
        }
        // A new client is built unless the current one is connected with this client id.
        client = new MqttAndroidClient(context, AppContext.config(IAppConfiguration.HOST_MQTT), clientId);
        // Registers mqttCallback for connection loss, incoming messages and delivery events on
        // this new client.
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        // With a clean session the broker keeps nothing for this client id between connections, so
        // subscriptions made through subscribeTopic have to be made again after reconnecting.
        conOpt.setCleanSession(true);
        // Gives up a connection attempt after 10 seconds; the keep-alive is MQTT_KEEPALIVE_SEC,
        // which is 60 seconds.
        conOpt.setConnectionTimeout(10);
        conOpt.setKeepAliveInterval(MQTT_KEEPALIVE_SEC);
        // Lets Paho reconnect by itself after an established connection is lost; it does not cover
        // a first connect that fails.
        conOpt.setAutomaticReconnect(true);

        // Without an active network the new client is kept but never asked to connect, so
        // publishData fails until a later connect call gets through.
        if (client.isConnected() || !isNetworkConnected(context)) {
            return;
        }

        try {
            // The delegate is the action listener for this attempt, so the outcome reaches it
            // asynchronously; an exception thrown here goes to ErrUtil and is not passed to the
            // delegate.
            client.connect(conOpt, null, callbackFunc);
        } catch (MqttException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    /**
     * Leaves the client object in place after disconnecting, so a later connect call can replace
     * it. Any exception, not only MqttException, is reported rather than thrown.
     */
    public void disconnect() {
        if (client == null) {
            Log.e(TAG, "disconnect client is null");
            return;
        }

        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    /**
     * False before any connect call has built a client, and whenever Paho reports the client as
     * not connected.
     */
    public boolean isMqttConnected() {
        return client != null && client.isConnected();
    }

    /**
     * A bad topic, message or listener, or a missing client, only produces a log line; only the
     * disconnected case calls cbFunc.onFailure, with a null token.
     */
    public void publishData(String topic, String sendMsg, int qos, boolean retained, Object userContext, IMqttDelegates cbFunc) {
        if (TextUtils.isEmpty(topic)) {
            Log.e(TAG, "publishData is null or empty");
            return;
        }
        if (TextUtils.isEmpty(sendMsg)) {
            Log.e(TAG, "publishData sendMsg is null or empty");
            return;
        }

        if (cbFunc == null) {
            Log.e(TAG, "publishData cbFunc is null");
            return;
        }

        if (client == null) {
            Log.e(TAG, "publishData client is null");
            return;
        }

        if (!client.isConnected()) {
            Log.e(TAG, CLIENT_NOT_CONNECTED);
            cbFunc.onFailure(null, new Exception(CLIENT_NOT_CONNECTED));
            return;
        }
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] encodedPayload = sendMsg.getBytes();

        try {
            // The delivery outcome reaches cbFunc through Paho; an exception thrown synchronously
            // goes to ErrUtil and is not passed to cbFunc.
            client.publish(topic, encodedPayload, qos, retained, userContext, cbFunc);
        } catch (MqttException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    /**
     * Requires a non-null user context as well as a listener. Unlike publishData it does not check
     * the connection first, so the outcome comes from the Paho call.
     */
    public void subscribeTopic(String topic, int qos, Object obj, IMqttDelegates cbFunc) {
        if (TextUtils.isEmpty(topic)) {
            Log.e(TAG, "subScribeTopic is null or empty");
            return;
        }

        if (cbFunc == null) {
            Log.e(TAG, "subScribeTopic cbFunc is null");
            return;
        }

        if (obj == null) {
            Log.e(TAG, "subScribeTopic userContext is null");
            return;
        }

        if (client == null) {
            Log.e(TAG, "subScribeTopic client is null");
            return;
        }

        try {
            client.subscribe(topic, qos, obj, cbFunc);
        } catch (MqttException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    /**
     * Only the topic and the client are checked; cbFunc and obj go to Paho as given, null
     * included.
     */
    public void unsubscribeTopic(String topic, Object obj, IMqttDelegates cbFunc) {
        if (TextUtils.isEmpty(topic)) {
            Log.e(TAG, "unsubscribeTopic is null or empty");
            return;
        }

        if (client == null) {
            Log.e(TAG, "unsubscribeTopic client is null");
            return;
        }

        try {
            client.unsubscribe(topic, obj, cbFunc);
        } catch (MqttException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    /**
     * Set on each new client. Lost connections and completed deliveries are ignored, and each
     * incoming message on any subscribed topic is only logged at debug level, never forwarded to
     * callbackFunc or another listener.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) {
            Log.d(TAG, "messageArrived : " + mqttMessage.toString());
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };
}
