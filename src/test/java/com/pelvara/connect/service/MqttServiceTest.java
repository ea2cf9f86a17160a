/*
 * Checks that starting the app's MQTT service after sign-in opens a broker connection. Its client
 * id is the user name followed by "_android". Robolectric creates no service for a bind, so the
 * test builds Paho's service and registers its binder before the app's service starts.
 */
package com.pelvara.connect.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.remote.SignedInTest;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class MqttServiceTest extends SignedInTest {

    @Test
    public void startedServiceConnectsToTheBroker() {
        signIn("Living Room");
        waitUntil("account info", () -> "ada".equals(AppContext.getUserName()));   // the client id carries it
        // Paho's client binds its own service; Android would create it and hand over its binder.
        Application app = RuntimeEnvironment.getApplication();
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                paho.onBind(new Intent(app, MqttService.class)));

        // Create, then one start command with flags 0 and start id 1.
        Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
        // "ada" from the account info plus "_android".
        waitUntil("connected to the broker", () -> server().mqttClients().contains("ada_android"));
    }
}
