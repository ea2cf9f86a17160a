// Stand-in for every server the app reaches, started in-process on loopback by the tests and the
// start example, or alone through main. One HTTP port with one path prefix per host of app.config:
//   /api/ the app's cloud backend (RemoteApi), /server/ the reachability probe, /s3/ the photo-file
//   host, /accu/ AccuWeather, /flickr/ Flickr, /google/ Google (sign-in, token, userinfo, tasks,
//   drive), /mslogin/ and /msgraph/ Microsoft, /spotify-accounts/ and /spotify/ Spotify,
//   /cloudfunctions/ the cloud functions, /manual/ the user manual, /img/ images.
// Plus the projector on the LAN (a TCP line listener) and an MQTT broker (moquette) with a
// subscriber that keeps what arrives on /infowall/<serial>/action. Everything is kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int MQTT_PORT = 18883;
    public static final int PROJECTOR_PORT = 18023;
    public static final String BASE = "http://" + HOST + ":" + HTTP_PORT;
    public static final String MQTT_TOPIC_FILTER = "/infowall/+/action";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQazuIFTEMLQkASyRdQX4HCbMAAAAASUVORK5CYII=");
    // Key, name, country, latitude, longitude.
    private static final String[][] CITIES = {
            {"1001", "Taipei City", "Taiwan", "25.04", "121.56"},
            {"1002", "Taichung City", "Taiwan", "24.14", "120.68"},
            {"1003", "Tokyo", "Japan", "35.68", "139.76"},
            {"1004", "Osaka", "Japan", "34.69", "135.50"},
            {"1005", "London", "United Kingdom", "51.51", "-0.13"},
            {"1006", "Paris", "France", "48.86", "2.35"},
            {"1007", "Berlin", "Germany", "52.52", "13.40"},
            {"1008", "New York", "United States", "40.71", "-74.01"},
            {"1009", "San Francisco", "United States", "37.77", "-122.42"},
            {"1010", "Sydney", "Australia", "-33.87", "151.21"}};
    private static final String[] HOT_TAGS = {"sunset", "beach", "mountains", "flowers", "city", "snow", "forest", "ocean"};
    private static final String[] TASK_LISTS = {"My Tasks", "Groceries", "Work"};
    private static final int DRIVE_FILES = 8;
    private static final int PLAYLISTS = 25;

    private static final StubServer INSTANCE = new StubServer();

    /** A kept account; tests may read and change its fields. Its API uses JDK types only. */
    public static class Account {
        public final String id;
        public String userName, email, password;
        public String gender = "", birthday = "", address = "", addressCode = "", phone = "";
        public boolean verified;
        final JsonObject payload = new JsonObject();
        final List<JsonObject> devices = new CopyOnWriteArrayList<>();

        Account(String id) {
            this.id = id;
        }

        /** The payload of get_account_info, as JSON text. */
        public String payload() {
            return payload.toString();
        }

        /** The account's projectors: id, device_model, sn_num, alexa_alias. */
        public List<Map<String, String>> devices() {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonObject d : devices) list.add(flat(d));
            return list;
        }
    }

    /** A message that arrived on the projector's MQTT topic. */
    public static class MqttReceived {
        public final String topic;
        public final String payload;

        MqttReceived(String topic, String payload) {
            this.topic = topic;
            this.payload = payload;
        }

        /** The payload is Base64 of JSON; this is the JSON text. */
        public String decoded() {
            return new String(Base64.getDecoder().decode(payload.trim()), StandardCharsets.UTF_8);
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<Account> accounts = new CopyOnWriteArrayList<>();
    private final Map<String, Account> appTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> verifyCodes = new ConcurrentHashMap<>();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> infowalls = new CopyOnWriteArrayList<>();
    private final Map<String, String> infowallStatus = new ConcurrentHashMap<>();
    private final List<Map<String, String>> tasks = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> passwordResetMails = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> telnetLines = new CopyOnWriteArrayList<>();
    private final List<MqttReceived> mqttMessages = new CopyOnWriteArrayList<>();
    private final Set<String> remoteLogIds = ConcurrentHashMap.newKeySet();
    private volatile String lastVerificationLink;
    private volatile String spotifyProduct = "free";
    private volatile JsonObject android;

    private HttpServer http;
    private ServerSocket projector;
    private Server broker;
    private MqttClient subscriber;

    public static StubServer get() {
        return INSTANCE;
    }

    public static void main(String[] args) throws Exception {
        get().start();
        System.out.println("Stand-in server: " + BASE + "/ (HTTP), tcp://" + HOST + ":" + MQTT_PORT
                + " (MQTT), " + HOST + ":" + PROJECTOR_PORT + " (projector)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- life cycle

    public synchronized void start() throws IOException {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            startProjector();
            startMqtt();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        try {
            if (subscriber != null) {
                subscriber.disconnectForcibly(1000);
                subscriber.close();
            }
        } catch (Exception ignored) {
        }
        subscriber = null;
        if (broker != null) broker.stopServer();
        broker = null;
        try {
            if (projector != null) projector.close();
        } catch (IOException ignored) {
        }
        projector = null;
    }

    /** Forgets everything kept and every setting made by tests; the servers keep running. */
    public synchronized void reset() {
        accounts.clear();
        appTokens.clear();
        verifyCodes.clear();
        issued.clear();
        infowalls.clear();
        infowallStatus.clear();
        tasks.clear();
        files.clear();
        passwordResetMails.clear();
        requests.clear();
        telnetLines.clear();
        mqttMessages.clear();
        remoteLogIds.clear();
        lastVerificationLink = null;
        spotifyProduct = "free";
        android = null;
    }

    private void startProjector() throws IOException {
        projector = new ServerSocket(PROJECTOR_PORT, 50, InetAddress.getByName(HOST));
        ServerSocket listening = projector;
        daemon(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    daemon(() -> {
                        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                            for (String line; (line = in.readLine()) != null; ) {
                                if (!line.trim().isEmpty()) telnetLines.add(line.trim());
                            }
                        } catch (IOException ignored) {
                        }
                    });
                } catch (IOException ignored) {
                }
            }
        });
    }

    private void startMqtt() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", HOST);
        props.setProperty("port", String.valueOf(MQTT_PORT));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        try {
            subscriber = new MqttClient("tcp://" + HOST + ":" + MQTT_PORT, "stub-projector", new MemoryPersistence());
            subscriber.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    mqttMessages.add(new MqttReceived(topic, new String(message.getPayload(), StandardCharsets.UTF_8)));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            subscriber.connect(options);
            subscriber.subscribe(MQTT_TOPIC_FILTER, 0);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-projector");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- what tests read and set

    /** Bodies of device/run_task (and device/add_task), in arrival order. */
    public List<Map<String, String>> tasks() {
        return tasks;
    }

    /** Lines the projector received over TCP, trimmed, blank ones left out. */
    public List<String> telnetLines() {
        return telnetLines;
    }

    public List<MqttReceived> mqttMessages() {
        return mqttMessages;
    }

    public Collection<Account> accounts() {
        return accounts;
    }

    /** The account whose e-mail or user name is given, or null. */
    public Account account(String name) {
        for (Account a : accounts) {
            if (name != null && (name.equalsIgnoreCase(a.email) || name.equals(a.userName))) return a;
        }
        return null;
    }

    /** The GET link that stands for the last e-mail verification mail. */
    public String lastVerificationLink() {
        return lastVerificationLink;
    }

    /** The e-mail addresses a password-reset mail went to. */
    public List<String> passwordResetMails() {
        return passwordResetMails;
    }

    /** The kept info walls as JSON text: what add_infowall sent (and update_infowall changed), plus "id". */
    public List<String> infowalls() {
        List<String> list = new ArrayList<>();
        for (JsonObject iw : infowalls) list.add(iw.toString());
        return list;
    }

    /** Uploaded files by path under /s3/ (uid/device_id/file_path). */
    public Map<String, byte[]> files() {
        return files;
    }

    /** "METHOD /path?query" of every HTTP request, in arrival order. */
    public List<String> requests() {
        return requests;
    }

    /** User names or e-mails for whom the cloud functions switch remote logging on. */
    public Set<String> remoteLogIds() {
        return remoteLogIds;
    }

    /** The Spotify account's product: "free" (default) or, set by a test, "premium". */
    public void setSpotifyProduct(String product) {
        spotifyProduct = product;
    }

    /** The envelope's "android" block; all null (default) leaves it out. */
    public void setAndroid(String currentVersion, String majorVersion, String majorUpdate) {
        JsonObject block = new JsonObject();
        if (currentVersion != null) block.addProperty("current_version", currentVersion);
        if (majorVersion != null) block.addProperty("major_version", majorVersion);
        if (majorUpdate != null) block.addProperty("major_update", majorUpdate);
        android = block.size() == 0 ? null : block;
    }

    public synchronized Account addAccount(String userName, String email, String password, boolean verified) {
        Account a = new Account(String.valueOf(nextId.getAndIncrement()));
        a.userName = userName;
        a.email = email;
        a.password = password;
        a.verified = verified;
        accounts.add(a);
        return a;
    }

    /** Adds a projector to the account and returns its id. */
    public String addDevice(Account a, String serial, String model, String alias) {
        return str(newDevice(a, serial, model, alias), "id");
    }

    private synchronized JsonObject newDevice(Account a, String serial, String model, String alias) {
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        d.addProperty("device_model", model);
        d.addProperty("sn_num", serial);
        d.addProperty("alexa_alias", alias);
        a.devices.add(d);
        return d;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            requests.add(method + " " + ex.getRequestURI());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            int slash = path.indexOf('/', 1);
            String prefix = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "" : path.substring(slash + 1);
            switch (prefix) {
                case "api":
                    api(ex, rest, body);
                    break;
                case "server":
                    send(ex, 200, "text/plain", "ok");
                    break;
                case "manual":
                    send(ex, 200, "text/html", "<html><body><h1>User manual</h1><p>Stand-in page.</p></body></html>");
                    break;
                case "img":
                    send(ex, 200, "image/png", PNG);
                    break;
                case "s3":
                    byte[] file = files.get(rest);
                    if (file == null) send(ex, 404, "text/plain", "no such file");
                    else send(ex, 200, "application/octet-stream", file);
                    break;
                case "accu":
                    accu(ex, rest, q);
                    break;
                case "flickr":
                    flickr(ex, q);
                    break;
                case "google":
                    google(ex, rest, q, body);
                    break;
                case "mslogin":
                    if (rest.equals("v2.0/authorize")) signIn(ex, "microsoft", q, "remote://microsoft");
                    else if (rest.equals("v2.0/token")) token(ex, "microsoft", body);
                    else send(ex, 404, "text/plain", "not found");
                    break;
                case "msgraph":
                    msGraph(ex, rest);
                    break;
                case "spotify-accounts":
                    if (rest.equals("authorize")) signIn(ex, "spotify", q, "remote://");
                    else if (rest.equals("api/token")) token(ex, "spotify", body);
                    else send(ex, 404, "text/plain", "not found");
                    break;
                case "spotify":
                    spotify(ex, rest, q);
                    break;
                case "cloudfunctions":
                    cloudFunctions(ex, rest, body);
                    break;
                default:
                    send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- the app's backend

    private void api(HttpExchange ex, String route, byte[] raw) throws IOException {
        if (route.equals("member/certify")) {
            Account a = verifyCodes.remove(String.valueOf(form(ex.getRequestURI().getRawQuery()).get("code")));
            if (a != null) a.verified = true;
            send(ex, a == null ? 404 : 200, "text/html", a == null ? "<html><body>Unknown or used link.</body></html>"
                    : "<html><body>Your e-mail address is verified.</body></html>");
            return;
        }
        JsonElement result;
        int code = 200;
        try {
            synchronized (this) {
                result = backend(ex, route, raw);
            }
        } catch (Fail f) {
            code = f.code;
            result = new JsonObject();
        }
        if (result == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result_code", code);
        envelope.add("result", result);
        if (android != null) envelope.add("android", android);
        send(ex, 200, "application/json", envelope.toString());
    }

    private JsonElement backend(HttpExchange ex, String route, byte[] raw) {
        JsonObject b = route.equals("upload/upload_file") ? new JsonObject() : object(raw);
        JsonObject ok = new JsonObject();
        switch (route) {
            case "member/register": {
                String email = str(b, "login_name"), userName = str(b, "user_name"), password = str(b, "password");
                if (empty(email) || empty(userName) || empty(password)) throw new Fail(403);
                for (Account other : accounts) {
                    if (email.equalsIgnoreCase(other.email)) throw new Fail(457);
                    if (userName.equals(other.userName)) throw new Fail(456);
                }
                Account a = addAccount(userName, email, password, false);
                mailVerification(a);
                JsonObject r = login(a);
                r.addProperty("cipher_key", token("app.cipher"));
                return r;
            }
            case "member/login": {
                Account a = account(str(b, "login_name"));
                if (a == null || !a.password.equals(str(b, "password"))) throw new Fail(452);
                if (!a.verified) throw new Fail(455);
                return login(a);
            }
            case "member/send_fp_mail": {
                Account a = account(empty(str(b, "login_name")) ? str(b, "email") : str(b, "login_name"));
                if (a == null) throw new Fail(464);
                passwordResetMails.add(a.email);
                return ok;
            }
            case "member/resend_certify": {
                Account a = appTokens.get(bearer(ex));
                for (String key : new String[]{"login_name", "email", "user_name"}) {
                    if (a == null) a = account(str(b, key));
                }
                if (a == null) throw new Fail(462);
                mailVerification(a);
                return ok;
            }
            default:
                break;
        }
        Account a = auth(ex);
        switch (route) {
            case "member/logout":
                appTokens.remove(bearer(ex));
                return ok;
            case "member/modify_password":
                if (!a.password.equals(str(b, "old_password"))) throw new Fail(465);
                if (empty(str(b, "new_password"))) throw new Fail(403);
                a.password = str(b, "new_password");
                return ok;
            case "member/get_account_info": {
                JsonObject info = new JsonObject();
                info.addProperty("login_name", a.userName);
                info.addProperty("email", a.email);
                info.addProperty("gender", a.gender);
                info.addProperty("birthday", a.birthday);
                info.addProperty("address", a.address);
                info.addProperty("address_code", a.addressCode);
                info.addProperty("phone", a.phone);
                info.add("payload", a.payload.deepCopy());
                return info;
            }
            case "member/update_account_info":
                if (str(b, "login_name") != null) a.userName = str(b, "login_name");
                if (str(b, "email") != null) a.email = str(b, "email");
                if (str(b, "gender") != null) a.gender = str(b, "gender");
                if (str(b, "birthday") != null) a.birthday = str(b, "birthday");
                if (str(b, "address") != null) a.address = str(b, "address");
                if (str(b, "address_code") != null) a.addressCode = str(b, "address_code");
                if (str(b, "phone") != null) a.phone = str(b, "phone");
                if (b.has("payload") && b.get("payload").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("payload").entrySet()) {
                        a.payload.add(e.getKey(), e.getValue());
                    }
                }
                return ok;
            case "member/qrcode_login":
            case "member/qrcode_logout":
            case "Googletask/event":
                return ok;
            case "google/refresh_token": {
                String refresh = str(b, "refresh_token");
                if (!valid("google.refresh", refresh)) throw new Fail(405);
                JsonObject r = new JsonObject();
                r.addProperty("access_token", token("google.access"));
                r.addProperty("expires_in", 3600);
                return r;
            }
            case "alias/list": {
                JsonObject r = new JsonObject();
                r.add("English", strings("Living Room", "Bedroom", "Kitchen", "Office", "Meeting Room"));
                r.add("Germany", strings("Wohnzimmer", "Schlafzimmer", "Küche", "Büro"));
                r.add("Japanese", strings("リビング", "寝室", "キッチン", "オフィス"));
                r.add("Simple-chinese", strings("客厅", "卧室", "厨房", "办公室"));
                return r;
            }
            case "device": {
                JsonArray list = new JsonArray();
                for (JsonObject d : a.devices) list.add(d.deepCopy());
                return list;
            }
            case "device/add_device": {
                String serial = str(b, "serial_no");
                if (empty(serial)) throw new Fail(403);
                for (JsonObject d : a.devices) {
                    if (serial.equals(str(d, "sn_num"))) throw new Fail(458);
                }
                return newDevice(a, serial, str(b, "device_model"), str(b, "alias_name")).deepCopy();
            }
            case "device/modify_device": {
                JsonObject d = device(a, b);
                if (str(b, "alias_name") != null) d.addProperty("alexa_alias", str(b, "alias_name"));
                if (str(b, "device_model") != null) d.addProperty("device_model", str(b, "device_model"));
                return ok;
            }
            case "device/delete_device": {
                JsonObject d = device(a, b);
                a.devices.remove(d);
                infowalls.removeIf(iw -> str(d, "id").equals(str(iw, "device_id")));
                return ok;
            }
            case "device/get_info_by_device":
                return device(a, b).deepCopy();
            case "device/get_infowall": {
                String deviceId = str(device(a, b), "id");
                JsonArray list = new JsonArray();
                for (JsonObject iw : infowalls) {
                    if (deviceId.equals(str(iw, "device_id"))) list.add(iw.deepCopy());
                }
                return list;
            }
            case "device/get_event_list":
                return eventList(device(a, b), b);
            case "device/get_infowall_status": {
                JsonObject r = new JsonObject();
                r.addProperty("infowall_status", infowallStatus.getOrDefault(str(device(a, b), "id"), "0"));
                return r;
            }
            case "device/add_infowall": {
                String deviceId = str(device(a, b), "id");
                JsonObject iw = b.deepCopy();
                int id = nextId.getAndIncrement();
                iw.addProperty("id", String.valueOf(id));
                infowalls.add(iw);
                if ("1".equals(str(b, "job_type"))) infowallStatus.put(deviceId, "1");
                JsonObject r = new JsonObject();
                r.addProperty("job_id", id);
                return r;
            }
            case "device/update_infowall": {
                JsonObject iw = infowall(str(b, "infowall_id"));
                if (iw == null) throw new Fail(403);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (!e.getKey().equals("infowall_id")) iw.add(e.getKey(), e.getValue());
                }
                return ok;
            }
            case "device/delete_infowall":
                if (b.has("infowall_id") && b.get("infowall_id").isJsonArray()) {
                    for (JsonElement id : b.getAsJsonArray("infowall_id")) infowalls.remove(infowall(id(id)));
                }
                return ok;
            case "device/run_task":
            case "device/add_task": {
                String deviceId = str(device(a, b), "id");
                tasks.add(flat(b));
                String comId = str(b, "com_id");
                if ("81".equals(comId) || "82".equals(comId) || ("1".equals(comId) && "2".equals(str(b, "com_value")))) {
                    infowallStatus.put(deviceId, "0");
                }
                return ok;
            }
            case "upload/upload_file":
                return upload(ex, a, raw);
            case "upload/delete_muiltiple_files":
                if (b.has("file_name") && b.get("file_name").isJsonArray()) {
                    for (JsonElement name : b.getAsJsonArray("file_name")) {
                        String prefix = a.id + "/" + id(name);
                        files.keySet().removeIf(k -> k.equals(prefix) || k.startsWith(prefix + "/") || k.endsWith("/" + id(name)));
                    }
                }
                return ok;
            default:
                return null;
        }
    }

    private void mailVerification(Account a) {
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        verifyCodes.put(code, a);
        lastVerificationLink = BASE + "/api/member/certify?code=" + code;
    }

    private JsonObject login(Account a) {
        String token = token("app.token");
        appTokens.put(token, a);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("re_token", token("app.refresh"));
        return r;
    }

    private Account auth(HttpExchange ex) {
        String token = bearer(ex);
        if (empty(token) || token.equals("null")) throw new Fail(400);
        Account a = appTokens.get(token);
        if (a == null) throw new Fail(401);
        return a;
    }

    private JsonObject device(Account a, JsonObject b) {
        String id = str(b, "device_id");
        for (JsonObject d : a.devices) {
            if (str(d, "id").equals(id)) return d;
        }
        throw new Fail(459);
    }

    private JsonObject infowall(String id) {
        for (JsonObject iw : infowalls) {
            if (str(iw, "id").equals(id)) return iw;
        }
        return null;
    }

    private JsonObject eventList(JsonObject device, JsonObject b) {
        List<String> jobTypes = new ArrayList<>();
        if (b.has("job_type") && b.get("job_type").isJsonArray()) {
            for (JsonElement t : b.getAsJsonArray("job_type")) jobTypes.add(id(t));
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject iw : infowalls) {
            if (str(device, "id").equals(str(iw, "device_id")) && (jobTypes.isEmpty() || jobTypes.contains(str(iw, "job_type")))) {
                all.add(iw);
            }
        }
        int page = Math.max(1, number(b, "page", 1)), limit = Math.max(1, number(b, "limit", 10));
        int pages = Math.max(1, (all.size() + limit - 1) / limit);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(all.get(i).deepCopy());
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("total", String.valueOf(all.size()));
        r.addProperty("totalpage", String.valueOf(pages));
        r.addProperty("nextpage", page < pages ? String.valueOf(page + 1) : "");
        return r;
    }

    private JsonElement upload(HttpExchange ex, Account a, byte[] raw) {
        Map<String, Object[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw);
        String deviceId = text(parts.get("device_id")), fileType = text(parts.get("file_type"));
        Object[] file = parts.get("files");
        if (empty(deviceId) || file == null) throw new Fail(403);
        String dir = fileType == null ? "" : fileType.startsWith(deviceId + "/") ? fileType.substring(deviceId.length() + 1) : fileType;
        String filePath = "/" + (dir.isEmpty() ? "" : dir + "/") + (file[0] == null ? "file" : file[0]);
        files.put(a.id + "/" + deviceId + filePath, (byte[]) file[1]);
        JsonObject r = new JsonObject();
        r.addProperty("upload_domain", BASE + "/s3");
        r.addProperty("uid", a.id);
        r.addProperty("device_id", deviceId);
        r.addProperty("file_path", filePath);
        return r;
    }

    // ---------------------------------------------------------------- third parties

    private void accu(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        String query = q.getOrDefault("q", "");
        if (rest.equals("locations/v1/cities/autocomplete")) {
            JsonArray list = new JsonArray();
            for (String[] c : CITIES) {
                if (!query.isEmpty() && c[1].toLowerCase().startsWith(query.toLowerCase())) list.add(city(c));
            }
            json(ex, 200, list);
        } else if (rest.equals("locations/v1/cities/geoposition/search")) {
            String[] pos = query.split(",");
            if (pos.length != 2) {
                json(ex, 400, message("Invalid location"));
                return;
            }
            double lat = Double.parseDouble(pos[0].trim()), lon = Double.parseDouble(pos[1].trim());
            String[] nearest = CITIES[0];
            for (String[] c : CITIES) {
                if (distance(c, lat, lon) < distance(nearest, lat, lon)) nearest = c;
            }
            json(ex, 200, city(nearest));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static double distance(String[] c, double lat, double lon) {
        double dLat = Double.parseDouble(c[3]) - lat, dLon = Double.parseDouble(c[4]) - lon;
        return dLat * dLat + dLon * dLon;
    }

    private static JsonObject city(String[] c) {
        JsonObject country = new JsonObject();
        country.addProperty("LocalizedName", c[2]);
        JsonObject o = new JsonObject();
        o.addProperty("Key", c[0]);
        o.addProperty("Type", "City");
        o.addProperty("LocalizedName", c[1]);
        o.add("Country", country);
        return o;
    }

    private void flickr(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject r = new JsonObject();
        String method = q.getOrDefault("method", "");
        if (method.equals("flickr.tags.getHotList")) {
            JsonArray tags = new JsonArray();
            for (String t : HOT_TAGS) {
                JsonObject tag = new JsonObject();
                tag.addProperty("_content", t);
                tags.add(tag);
            }
            JsonObject hot = new JsonObject();
            hot.add("tag", tags);
            r.add("hottags", hot);
            r.addProperty("stat", "ok");
        } else if (method.equals("flickr.photos.search")) {
            String tag = q.getOrDefault("tags", "");
            JsonObject photo = new JsonObject();
            photo.addProperty("id", String.valueOf(Math.abs(tag.hashCode())));
            photo.addProperty("title", tag);
            photo.addProperty("url_m", BASE + "/img/flickr-" + enc(tag) + ".png");
            photo.addProperty("height_m", 8);
            photo.addProperty("width_m", 8);
            JsonArray list = new JsonArray();
            list.add(photo);
            JsonObject photos = new JsonObject();
            photos.addProperty("page", 1);
            photos.addProperty("pages", 1);
            photos.addProperty("perpage", 1);
            photos.addProperty("total", "1");
            photos.add("photo", list);
            r.add("photos", photos);
            r.addProperty("stat", "ok");
        } else {
            r.addProperty("stat", "fail");
            r.addProperty("code", 112);
            r.addProperty("message", "Method \"" + method + "\" not found");
        }
        json(ex, 200, r);
    }

    private void google(HttpExchange ex, String rest, Map<String, String> q, byte[] body) throws IOException {
        if (rest.equals("o/oauth2/v2/auth")) {
            signIn(ex, "google", q, "remote://google");
        } else if (rest.equals("oauth2/v4/token")) {
            token(ex, "google", body);
        } else if (rest.startsWith("drive/v3/files/")) {
            send(ex, 200, "image/png", PNG);
        } else if (!valid("google.access", q.get("access_token"))) {
            json(ex, 401, message("Invalid Credentials"));
        } else if (rest.equals("oauth2/v1/userinfo")) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "100000000000000000001");
            user.addProperty("name", "Stub Google User");
            user.addProperty("email", "google.user@example.com");
            json(ex, 200, user);
        } else if (rest.equals("tasks/v1/users/@me/lists")) {
            int max = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 100;
            JsonArray items = new JsonArray();
            for (int i = 0; i < Math.min(max, TASK_LISTS.length); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", "tasklist-" + (i + 1));
                item.addProperty("title", TASK_LISTS[i]);
                items.add(item);
            }
            JsonObject r = new JsonObject();
            r.addProperty("kind", "tasks#taskLists");
            r.add("items", items);
            json(ex, 200, r);
        } else if (rest.equals("drive/v3/files")) {
            int from = q.containsKey("pageToken") ? Integer.parseInt(q.get("pageToken")) : 0;
            int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 100;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(DRIVE_FILES, from + size); i++) {
                JsonObject f = new JsonObject();
                f.addProperty("id", "drive-image-" + (i + 1));
                f.addProperty("name", "image-" + (i + 1) + ".png");
                f.addProperty("mimeType", "image/png");
                list.add(f);
            }
            JsonObject r = new JsonObject();
            r.add("files", list);
            if (from + size < DRIVE_FILES) r.addProperty("nextPageToken", String.valueOf(from + size));
            json(ex, 200, r);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private void msGraph(HttpExchange ex, String rest) throws IOException {
        if (!valid("microsoft.access", bearer(ex))) {
            json(ex, 401, message("InvalidAuthenticationToken"));
        } else if (rest.equals("v1.0/me")) {
            JsonObject me = new JsonObject();
            me.addProperty("id", "microsoft-user-1");
            me.addProperty("displayName", "Stub Microsoft User");
            me.addProperty("userPrincipalName", "microsoft.user@example.com");
            json(ex, 200, me);
        } else if (rest.equals("v1.0/me/events")) {
            JsonObject r = new JsonObject();
            r.add("value", new JsonArray());
            json(ex, 200, r);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private void spotify(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        if (!valid("spotify.access", bearer(ex))) {
            json(ex, 401, message("Invalid access token"));
        } else if (rest.equals("v1/me")) {
            JsonObject me = new JsonObject();
            me.addProperty("id", "stubspotifyuser");
            me.addProperty("display_name", "Stub Spotify User");
            me.addProperty("product", spotifyProduct);
            json(ex, 200, me);
        } else if (rest.equals("v1/me/playlists")) {
            int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 20;
            JsonArray items = new JsonArray();
            for (int i = offset; i < Math.min(PLAYLISTS, offset + limit); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", "playlist" + (i + 1));
                p.addProperty("name", "Playlist " + (i + 1));
                p.addProperty("uri", "spotify:playlist:playlist" + (i + 1));
                items.add(p);
            }
            JsonObject r = new JsonObject();
            r.add("items", items);
            r.addProperty("limit", limit);
            r.addProperty("offset", offset);
            r.addProperty("total", PLAYLISTS);
            r.addProperty("next", offset + limit < PLAYLISTS ? BASE + "/spotify/v1/me/playlists?offset=" + (offset + limit) + "&limit=" + limit : null);
            json(ex, 200, r);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private void cloudFunctions(HttpExchange ex, String rest, byte[] body) throws IOException {
        switch (rest) {
            case "pelvara/bugfenderswitch":
                send(ex, 200, "text/plain", remoteLogIds.isEmpty() ? "0" : "1");
                break;
            case "optoma/bugfenderV1": {
                JsonObject on = new JsonObject();
                int value = remoteLogIds.isEmpty() ? 0 : 1;
                on.addProperty("a", value);
                on.addProperty("i", value);
                on.addProperty("p", value);
                JsonObject r = new JsonObject();
                r.add("plist", strings(remoteLogIds.toArray(new String[0])));
                r.add("pswitch", on);
                json(ex, 200, r);
                break;
            }
            case "optoma/bugfenderV2": {
                String id = str(object(body), "id");
                boolean on = false;
                for (String listed : remoteLogIds) on |= listed.equalsIgnoreCase(id);
                send(ex, 200, "text/plain", on ? "1" : "0");
                break;
            }
            case "pelvara/fmaItem": {
                JsonArray genres = new JsonArray();
                String[] types = {"Ambient", "Classical", "Jazz"};
                for (int i = 0; i < types.length; i++) {
                    JsonObject song = new JsonObject();
                    song.addProperty("id", i + 1);
                    JsonArray songs = new JsonArray();
                    songs.add(song);
                    JsonObject genre = new JsonObject();
                    genre.addProperty("type", types[i]);
                    genre.add("songs", songs);
                    genres.add(genre);
                }
                json(ex, 200, genres);
                break;
            }
            case "pelvara/youtubechannel": {
                JsonObject r = new JsonObject();
                for (String category : new String[]{"News", "Music", "Nature"}) {
                    JsonArray list = new JsonArray();
                    for (int i = 1; i <= 2; i++) {
                        JsonObject channel = new JsonObject();
                        channel.addProperty("name", category + " " + i);
                        channel.addProperty("url", BASE + "/youtube/" + category.toLowerCase() + i);
                        channel.addProperty("display", category + " Channel " + i);
                        list.add(channel);
                    }
                    r.add(category, list);
                }
                send(ex, 200, "text/plain", r.toString());
                break;
            }
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    /** A sign-in page: the user is taken to have signed in, so it redirects with a code. */
    private void signIn(HttpExchange ex, String provider, Map<String, String> q, String defaultRedirect) throws IOException {
        String redirect = q.getOrDefault("redirect_uri", defaultRedirect);
        String location = redirect + (redirect.contains("?") ? "&" : "?");
        if ("token".equals(q.get("response_type"))) {
            location = redirect + "#access_token=" + token(provider + ".access") + "&token_type=Bearer&expires_in=3600";
        } else {
            location += "code=" + token(provider + ".code");
        }
        if (q.containsKey("state")) location += "&state=" + enc(q.get("state"));
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    /** OAuth token endpoint (form body): authorization_code or refresh_token grant. */
    private void token(HttpExchange ex, String provider, byte[] body) throws IOException {
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
        String grant = f.getOrDefault("grant_type", "");
        String refresh = f.get("refresh_token");
        boolean ok = grant.equals("authorization_code") ? valid(provider + ".code", f.get("code")) && issued.remove(f.get("code"))
                : grant.equals("refresh_token") && valid(provider + ".refresh", refresh);
        if (!ok) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            json(ex, 400, error);
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("access_token", token(provider + ".access"));
        r.addProperty("token_type", "Bearer");
        r.addProperty("expires_in", 3600);
        r.addProperty("refresh_token", grant.equals("refresh_token") ? refresh : token(provider + ".refresh"));
        json(ex, 200, r);
    }

    // ---------------------------------------------------------------- helpers

    private String token(String kind) {
        String token = kind + "." + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        issued.add(token);
        return token;
    }

    private boolean valid(String kind, String token) {
        return token != null && token.startsWith(kind + ".") && issued.contains(token);
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h == null ? null : h.startsWith("Bearer ") ? h.substring(7).trim() : h.trim();
    }

    private static JsonObject object(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? id(e) : e.toString();
    }

    /** Text of a primitive; numbers like 5.0 become "5". */
    private static String id(JsonElement e) {
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : o.keySet()) map.put(key, str(o, key));
        return map;
    }

    private static int number(JsonObject o, String key, int fallback) {
        String s = str(o, key);
        return empty(s) ? fallback : (int) Double.parseDouble(s);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Parts by name: {file name or null, bytes}. */
    private static Map<String, Object[]> multipart(String contentType, byte[] body) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, boundary, headerEnd);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) parts.put(name, new Object[]{attribute(headers, "filename"), Arrays.copyOfRange(body, headerEnd + 4, next - 2)});
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String text(Object[] part) {
        return part == null ? null : new String((byte[]) part[1], StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json", body.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
