// Stand-in for every server the app reaches, started in-process on loopback by the tests and the
// start example, or alone through main. One HTTP port with one path prefix per host of app.config:
//   /api/ the app's cloud backend (RemoteApi), /server/ the reachability probe, /s3/ the photo-file
//   host, /accu/ AccuWeather, /flickr/ Flickr, /google/ Google (sign-in, token, userinfo, tasks,
//   drive), /mslogin/ and /msgraph/ Microsoft, /spotify-accounts/ and /spotify/ Spotify,
//   /cloudfunctions/ the cloud functions, /manual/ the user manual, /img/ images.
// Plus the projector on the LAN (a TCP line listener) and an MQTT broker (moquette) with a
// subscriber that keeps what arrives on /infowall/<serial>/action. Everything is kept in memory,
// and the public API uses JDK types only.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
            {"1001", "Taipei City", "Taiwan", "25.04", "121.56"}, {"1002", "Taichung City", "Taiwan", "24.14", "120.68"},
            {"1003", "Tokyo", "Japan", "35.68", "139.76"}, {"1004", "Osaka", "Japan", "34.69", "135.50"},
            {"1005", "London", "United Kingdom", "51.51", "-0.13"}, {"1006", "Paris", "France", "48.86", "2.35"},
            {"1007", "Berlin", "Germany", "52.52", "13.40"}, {"1008", "New York", "United States", "40.71", "-74.01"},
            {"1009", "San Francisco", "United States", "37.77", "-122.42"}, {"1010", "Sydney", "Australia", "-33.87", "151.21"}};
    private static final String[] HOT_TAGS = {"sunset", "beach", "mountains", "flowers", "city", "snow", "forest", "ocean"};
    private static final String[] TASK_LISTS = {"My Tasks", "Groceries", "Work"};
    private static final int DRIVE_FILES = 8;
    private static final int PLAYLISTS = 25;

    private static final StubServer INSTANCE = new StubServer();

    /** A kept account; tests may read and change its fields. */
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
            synchronized (StubServer.get()) {
                return payload.toString();
            }
        }

        /** The account's projectors: id, device_model, sn_num, alexa_alias. */
        public List<Map<String, String>> devices() {
            synchronized (StubServer.get()) {
                List<Map<String, String>> list = new ArrayList<>();
                for (JsonObject d : devices) list.add(flat(d));
                return list;
            }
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

    /** Ends a request early: a backend result code (inside the envelope) or an HTTP answer. */
    private static class Answer extends RuntimeException {
        final int code;
        final Object body;

        Answer(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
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

    /** Starts HTTP, the projector listener, the broker and its subscriber; a second call does nothing. */
    public synchronized void start() throws IOException {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, false)));
            http.start();
            projector = new ServerSocket(PROJECTOR_PORT, 50, InetAddress.getByName(HOST));
            ServerSocket listening = projector;
            daemon(() -> {
                while (!listening.isClosed()) {
                    try {
                        Socket socket = listening.accept();
                        daemon(() -> readLines(socket), true);
                    } catch (IOException ignored) {
                    }
                }
            }, true);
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
            if (subscriber != null) subscriber.disconnectForcibly(1000);
            if (subscriber != null) subscriber.close();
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
        for (Collection<?> c : Arrays.<Collection<?>>asList(accounts, issued, infowalls, tasks, passwordResetMails,
                requests, telnetLines, mqttMessages, remoteLogIds)) c.clear();
        appTokens.clear();
        verifyCodes.clear();
        infowallStatus.clear();
        files.clear();
        lastVerificationLink = null;
        spotifyProduct = "free";
        android = null;
    }

    private void readLines(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) telnetLines.add(line.trim());
            }
        } catch (IOException ignored) {
        }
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
            // a broker that has just started may drop the first connection under load, even once connected
            for (int attempt = 1; ; attempt++) {
                try {
                    subscriber.connect(options);
                    subscriber.subscribe(MQTT_TOPIC_FILTER, 0);
                    break;
                } catch (Exception e) {
                    if (attempt == 5) throw e;
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Thread daemon(Runnable r, boolean start) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        if (start) t.start();
        return t;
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

    /** Client ids connected to the MQTT broker, the stand-in's own subscriber included. */
    public List<String> mqttClients() {
        List<String> ids = new ArrayList<>();
        for (io.moquette.broker.ClientDescriptor c : broker.listConnectedClients()) ids.add(c.getClientID());
        return ids;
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
    public synchronized List<String> infowalls() {
        List<String> list = new ArrayList<>();
        for (JsonObject iw : infowalls) list.add(iw.toString());
        return list;
    }

    /** Uploaded files by their path under /s3/: uid/device_id/file_path. */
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
        android = currentVersion == null && majorVersion == null && majorUpdate == null ? null
                : obj("current_version", currentVersion, "major_version", majorVersion, "major_update", majorUpdate);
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
        JsonObject d = obj("id", String.valueOf(nextId.getAndIncrement()), "device_model", model, "sn_num", serial, "alexa_alias", alias);
        a.devices.add(d);
        return d;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String prefix = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "" : path.substring(slash + 1);
            reply = route(ex, prefix, rest, form(ex.getRequestURI().getRawQuery()), readAll(ex.getRequestBody()));
        } catch (Answer a) {
            status = a.code;
            reply = a.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        if (reply == null) {
            status = 404;
            reply = "not found";
        }
        String type = "text/plain; charset=utf-8";
        if (status == 302) ex.getResponseHeaders().set("Location", (String) reply);
        if (reply instanceof JsonElement) type = "application/json; charset=utf-8";
        if (reply instanceof String && ((String) reply).startsWith("<html>")) type = "text/html; charset=utf-8";
        if (reply instanceof byte[]) type = reply == PNG ? "image/png" : "application/octet-stream";
        byte[] body = status == 302 ? new byte[0] : reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        try {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** A JsonElement, String or byte[] answers 200; null answers 404. */
    private Object route(HttpExchange ex, String prefix, String rest, Map<String, String> q, byte[] body) {
        switch (prefix) {
            case "api":
                return api(ex, rest, q, body);
            case "server":
                return "ok";
            case "manual":
                return "<html><body><h1>User manual</h1><p>Stand-in page.</p></body></html>";
            case "img":
                return PNG;
            case "s3":
                return files.get(rest);
            case "accu":
                return accu(rest, q.getOrDefault("q", ""));
            case "flickr":
                return flickr(q);
            case "google":
                return google(rest, q, body);
            case "mslogin":
                return rest.equals("v2.0/authorize") ? signIn("microsoft", q, "remote://microsoft")
                        : rest.equals("v2.0/token") ? token("microsoft", body) : null;
            case "msgraph":
                return msGraph(ex, rest);
            case "spotify-accounts":
                return rest.equals("authorize") ? signIn("spotify", q, "remote://")
                        : rest.equals("api/token") ? token("spotify", body) : null;
            case "spotify":
                return spotify(ex, rest, q);
            case "cloudfunctions":
                return cloudFunctions(rest, body);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- the app's backend

    private Object api(HttpExchange ex, String route, Map<String, String> q, byte[] raw) {
        if (route.equals("member/certify")) {
            Account a = q.containsKey("code") ? verifyCodes.remove(q.get("code")) : null;
            if (a == null) throw new Answer(404, "<html><body>Unknown or used link.</body></html>");
            a.verified = true;
            return "<html><body>Your e-mail address is verified.</body></html>";
        }
        JsonElement result;
        int code = 200;
        try {
            synchronized (this) {
                result = backend(ex, route, raw);
            }
        } catch (Answer a) {
            code = a.code;
            result = new JsonObject();
        }
        if (result == null) return null;
        JsonObject envelope = obj("result_code", code, "result", result);
        if (android != null) envelope.add("android", android);
        return envelope;
    }

    private JsonElement backend(HttpExchange ex, String route, byte[] raw) {
        JsonObject b = route.equals("upload/upload_file") ? new JsonObject() : object(raw);
        JsonObject ok = new JsonObject();
        Account a;
        switch (route) {
            case "member/register": {
                String email = str(b, "login_name"), userName = str(b, "user_name"), password = str(b, "password");
                if (empty(email) || empty(userName) || empty(password)) throw new Answer(403, null);
                for (Account other : accounts) {
                    if (email.equalsIgnoreCase(other.email)) throw new Answer(457, null);
                    if (userName.equals(other.userName)) throw new Answer(456, null);
                }
                a = addAccount(userName, email, password, false);
                mailVerification(a);
                JsonObject r = login(a);
                r.addProperty("cipher_key", token("app.cipher"));
                return r;
            }
            case "member/login":
                a = account(str(b, "login_name"));
                if (a == null || !a.password.equals(str(b, "password"))) throw new Answer(452, null);
                if (!a.verified) throw new Answer(455, null);
                return login(a);
            case "member/send_fp_mail":
                a = account(empty(str(b, "login_name")) ? str(b, "email") : str(b, "login_name"));
                if (a == null) throw new Answer(464, null);
                passwordResetMails.add(a.email);
                return ok;
            case "member/resend_certify":
                a = appTokens.get(String.valueOf(bearer(ex)));
                for (String key : new String[]{"login_name", "email", "user_name"}) {
                    if (a == null) a = account(str(b, key));
                }
                if (a == null) throw new Answer(462, null);
                mailVerification(a);
                return ok;
            default:
                break;
        }
        String token = bearer(ex);
        if (empty(token) || token.equals("null")) throw new Answer(400, null);
        a = appTokens.get(token);
        if (a == null) throw new Answer(401, null);
        switch (route) {
            case "member/logout":
                appTokens.remove(token);
                return ok;
            case "member/modify_password":
                if (!a.password.equals(str(b, "old_password"))) throw new Answer(465, null);
                if (empty(str(b, "new_password"))) throw new Answer(403, null);
                a.password = str(b, "new_password");
                return ok;
            case "member/get_account_info":
                return obj("login_name", a.userName, "email", a.email, "gender", a.gender, "birthday", a.birthday,
                        "address", a.address, "address_code", a.addressCode, "phone", a.phone, "payload", a.payload.deepCopy());
            case "member/update_account_info":
                a.userName = str(b, "login_name", a.userName);
                a.email = str(b, "email", a.email);
                a.gender = str(b, "gender", a.gender);
                a.birthday = str(b, "birthday", a.birthday);
                a.address = str(b, "address", a.address);
                a.addressCode = str(b, "address_code", a.addressCode);
                a.phone = str(b, "phone", a.phone);
                if (b.has("payload") && b.get("payload").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("payload").entrySet()) a.payload.add(e.getKey(), e.getValue());
                }
                return ok;
            case "member/qrcode_login":
            case "member/qrcode_logout":
            case "Googletask/event":
                return ok;
            case "google/refresh_token": {
                // Takes a Google refresh token, or the sign-in page's code (the app keeps it as one).
                String refresh = str(b, "refresh_token");
                if (!valid("google.refresh", refresh) && !valid("google.code", refresh)) throw new Answer(405, null);
                return obj("access_token", token("google.access"), "expires_in", 3600);
            }
            case "alias/list":
                return obj("English", strings("Living Room", "Bedroom", "Kitchen", "Office", "Meeting Room"),
                        "Germany", strings("Wohnzimmer", "Schlafzimmer", "Küche", "Büro"),
                        "Japanese", strings("リビング", "寝室", "キッチン", "オフィス"),
                        "Simple-chinese", strings("客厅", "卧室", "厨房", "办公室"));
            case "device": {
                JsonArray list = new JsonArray();
                for (JsonObject d : a.devices) list.add(d.deepCopy());
                return list;
            }
            case "device/add_device": {
                String serial = str(b, "serial_no");
                if (empty(serial)) throw new Answer(403, null);
                for (JsonObject d : a.devices) {
                    if (serial.equals(str(d, "sn_num"))) throw new Answer(458, null);
                }
                return newDevice(a, serial, str(b, "device_model"), str(b, "alias_name")).deepCopy();
            }
            case "device/modify_device": {
                JsonObject d = device(a, b);
                d.addProperty("alexa_alias", str(b, "alias_name", str(d, "alexa_alias")));
                d.addProperty("device_model", str(b, "device_model", str(d, "device_model")));
                return ok;
            }
            case "device/delete_device": {
                String id = str(device(a, b), "id");
                a.devices.removeIf(d -> id.equals(str(d, "id")));
                infowalls.removeIf(iw -> id.equals(str(iw, "device_id")));
                return ok;
            }
            case "device/get_info_by_device":
                return device(a, b).deepCopy();
            case "device/get_infowall": {
                String id = str(device(a, b), "id");
                JsonArray list = new JsonArray();
                for (JsonObject iw : infowalls) {
                    if (id.equals(str(iw, "device_id"))) list.add(iw.deepCopy());
                }
                return list;
            }
            case "device/get_event_list":
                return eventList(str(device(a, b), "id"), b);
            case "device/get_infowall_status":
                return obj("infowall_status", infowallStatus.getOrDefault(str(device(a, b), "id"), "0"));
            case "device/add_infowall": {
                String deviceId = str(device(a, b), "id");
                JsonObject iw = b.deepCopy();
                int id = nextId.getAndIncrement();
                iw.addProperty("id", String.valueOf(id));
                infowalls.add(iw);
                if ("1".equals(str(b, "job_type"))) infowallStatus.put(deviceId, "1");
                return obj("job_id", id);
            }
            case "device/update_infowall": {
                JsonObject iw = infowall(str(b, "infowall_id"));
                if (iw == null) throw new Answer(403, null);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (!e.getKey().equals("infowall_id")) iw.add(e.getKey(), e.getValue());
                }
                return ok;
            }
            case "device/delete_infowall":
                for (JsonElement id : array(b, "infowall_id")) infowalls.remove(infowall(text(id)));
                return ok;
            case "device/run_task":
            case "device/add_task": {
                String deviceId = str(device(a, b), "id"), comId = str(b, "com_id");
                tasks.add(flat(b));
                if ("81".equals(comId) || "82".equals(comId) || ("1".equals(comId) && "2".equals(str(b, "com_value")))) {
                    infowallStatus.put(deviceId, "0");
                }
                return ok;
            }
            case "upload/upload_file":
                return upload(ex, a, raw);
            case "upload/delete_muiltiple_files":
                for (JsonElement name : array(b, "file_name")) {
                    String dir = a.id + "/" + text(name);
                    files.keySet().removeIf(k -> k.equals(dir) || k.startsWith(dir + "/") || k.endsWith("/" + text(name)));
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
        return obj("token", token, "re_token", token("app.refresh"));
    }

    private JsonObject device(Account a, JsonObject b) {
        for (JsonObject d : a.devices) {
            if (str(d, "id").equals(str(b, "device_id"))) return d;
        }
        throw new Answer(459, null);
    }

    private JsonObject infowall(String id) {
        for (JsonObject iw : infowalls) {
            if (str(iw, "id").equals(id)) return iw;
        }
        return null;
    }

    private JsonObject eventList(String deviceId, JsonObject b) {
        List<String> jobTypes = new ArrayList<>();
        for (JsonElement t : array(b, "job_type")) jobTypes.add(text(t));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject iw : infowalls) {
            if (deviceId.equals(str(iw, "device_id")) && (jobTypes.isEmpty() || jobTypes.contains(str(iw, "job_type")))) all.add(iw);
        }
        int page = Math.max(1, number(b, "page", 1)), limit = Math.max(1, number(b, "limit", 10));
        int pages = Math.max(1, (all.size() + limit - 1) / limit);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(all.get(i).deepCopy());
        return obj("data", data, "total", String.valueOf(all.size()), "totalpage", String.valueOf(pages),
                "nextpage", page < pages ? String.valueOf(page + 1) : "");
    }

    private JsonElement upload(HttpExchange ex, Account a, byte[] raw) {
        Map<String, Object[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw);
        String deviceId = partText(parts.get("device_id")), fileType = partText(parts.get("file_type"));
        Object[] file = parts.get("files");
        if (empty(deviceId) || file == null) throw new Answer(403, null);
        String dir = fileType == null ? "" : fileType.startsWith(deviceId + "/") ? fileType.substring(deviceId.length() + 1) : fileType;
        String filePath = "/" + (dir.isEmpty() ? "" : dir + "/") + (file[0] == null ? "file" : file[0]);
        files.put(a.id + "/" + deviceId + filePath, (byte[]) file[1]);
        return obj("upload_domain", BASE + "/s3", "uid", a.id, "device_id", deviceId, "file_path", filePath);
    }

    // ---------------------------------------------------------------- third parties

    private static Object accu(String rest, String query) {
        if (rest.equals("locations/v1/cities/autocomplete")) {
            JsonArray list = new JsonArray();
            for (String[] c : CITIES) {
                if (!query.isEmpty() && c[1].toLowerCase().startsWith(query.toLowerCase())) list.add(city(c));
            }
            return list;
        }
        if (!rest.equals("locations/v1/cities/geoposition/search")) return null;
        String[] pos = query.split(",");
        if (pos.length != 2) throw new Answer(400, obj("Message", "Invalid location"));
        double lat = Double.parseDouble(pos[0].trim()), lon = Double.parseDouble(pos[1].trim());
        String[] nearest = CITIES[0];
        for (String[] c : CITIES) {
            if (distance(c, lat, lon) < distance(nearest, lat, lon)) nearest = c;
        }
        return city(nearest);
    }

    private static double distance(String[] c, double lat, double lon) {
        double dLat = Double.parseDouble(c[3]) - lat, dLon = Double.parseDouble(c[4]) - lon;
        return dLat * dLat + dLon * dLon;
    }

    private static JsonObject city(String[] c) {
        return obj("Key", c[0], "Type", "City", "LocalizedName", c[1], "Country", obj("LocalizedName", c[2]));
    }

    private static Object flickr(Map<String, String> q) {
        String method = q.getOrDefault("method", "");
        if (method.equals("flickr.tags.getHotList")) {
            JsonArray tags = new JsonArray();
            for (String t : HOT_TAGS) tags.add(obj("_content", t));
            return obj("hottags", obj("tag", tags), "stat", "ok");
        }
        if (method.equals("flickr.photos.search")) {
            String tag = q.getOrDefault("tags", "");
            JsonArray photo = new JsonArray();
            photo.add(obj("id", String.valueOf(Math.abs(tag.hashCode())), "title", tag,
                    "url_m", BASE + "/img/flickr-" + enc(tag) + ".png", "height_m", 8, "width_m", 8));
            return obj("photos", obj("page", 1, "pages", 1, "perpage", 1, "total", "1", "photo", photo), "stat", "ok");
        }
        return obj("stat", "fail", "code", 112, "message", "Method \"" + method + "\" not found");
    }

    private Object google(String rest, Map<String, String> q, byte[] body) {
        if (rest.equals("o/oauth2/v2/auth")) return signIn("google", q, "remote://google");
        if (rest.equals("oauth2/v4/token")) return token("google", body);
        if (rest.startsWith("drive/v3/files/")) return PNG;
        if (!valid("google.access", q.get("access_token"))) throw new Answer(401, obj("error", obj("code", 401, "message", "Invalid Credentials")));
        if (rest.equals("oauth2/v1/userinfo")) {
            return obj("id", "100000000000000000001", "name", "Stub Google User", "email", "google.user@example.com");
        }
        if (rest.equals("tasks/v1/users/@me/lists")) {
            JsonArray items = new JsonArray();
            for (int i = 0; i < Math.min(number(q, "maxResults", 100), TASK_LISTS.length); i++) {
                items.add(obj("id", "tasklist-" + (i + 1), "title", TASK_LISTS[i]));
            }
            return obj("kind", "tasks#taskLists", "items", items);
        }
        if (!rest.equals("drive/v3/files")) return null;
        int from = number(q, "pageToken", 0), size = number(q, "pageSize", 100);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(DRIVE_FILES, from + size); i++) {
            list.add(obj("id", "drive-image-" + (i + 1), "name", "image-" + (i + 1) + ".png", "mimeType", "image/png"));
        }
        return obj("files", list, "nextPageToken", from + size < DRIVE_FILES ? String.valueOf(from + size) : null);
    }

    private Object msGraph(HttpExchange ex, String rest) {
        if (!valid("microsoft.access", bearer(ex))) throw new Answer(401, obj("error", obj("code", "InvalidAuthenticationToken")));
        if (rest.equals("v1.0/me")) {
            return obj("id", "microsoft-user-1", "displayName", "Stub Microsoft User", "userPrincipalName", "microsoft.user@example.com");
        }
        return rest.equals("v1.0/me/events") ? obj("value", new JsonArray()) : null;
    }

    private Object spotify(HttpExchange ex, String rest, Map<String, String> q) {
        if (!valid("spotify.access", bearer(ex))) throw new Answer(401, obj("error", obj("status", 401, "message", "Invalid access token")));
        if (rest.equals("v1/me")) return obj("id", "stubspotifyuser", "display_name", "Stub Spotify User", "product", spotifyProduct);
        if (!rest.equals("v1/me/playlists")) return null;
        int offset = number(q, "offset", 0), limit = number(q, "limit", 20);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(PLAYLISTS, offset + limit); i++) {
            items.add(obj("id", "playlist" + (i + 1), "name", "Playlist " + (i + 1), "uri", "spotify:playlist:playlist" + (i + 1)));
        }
        return obj("items", items, "limit", limit, "offset", offset, "total", PLAYLISTS, "next",
                offset + limit < PLAYLISTS ? BASE + "/spotify/v1/me/playlists?offset=" + (offset + limit) + "&limit=" + limit : null);
    }

    private Object cloudFunctions(String rest, byte[] body) {
        int on = remoteLogIds.isEmpty() ? 0 : 1;
        switch (rest) {
            case "pelvara/bugfenderswitch":
                return String.valueOf(on);
            case "optoma/bugfenderV1":
                return obj("plist", strings(remoteLogIds.toArray(new String[0])), "pswitch", obj("a", on, "i", on, "p", on));
            case "optoma/bugfenderV2": {
                String id = str(object(body), "id");
                for (String listed : remoteLogIds) {
                    if (listed.equalsIgnoreCase(id)) return "1";
                }
                return "0";
            }
            case "pelvara/fmaItem": {
                JsonArray genres = new JsonArray();
                String[] types = {"Ambient", "Classical", "Jazz"};
                for (int i = 0; i < types.length; i++) {
                    JsonArray songs = new JsonArray();
                    songs.add(obj("id", i + 1));
                    genres.add(obj("type", types[i], "songs", songs));
                }
                return genres;
            }
            case "pelvara/youtubechannel": {
                JsonObject r = new JsonObject();
                for (String category : new String[]{"News", "Music", "Nature"}) {
                    JsonArray list = new JsonArray();
                    for (int i = 1; i <= 2; i++) {
                        list.add(obj("name", category + " " + i, "url", BASE + "/youtube/" + category.toLowerCase() + i,
                                "display", category + " Channel " + i));
                    }
                    r.add(category, list);
                }
                return r.toString();
            }
            default:
                return null;
        }
    }

    /** A sign-in page: the user is taken to have signed in, so it redirects with a code (or a token). */
    private Object signIn(String provider, Map<String, String> q, String defaultRedirect) {
        String redirect = q.getOrDefault("redirect_uri", defaultRedirect);
        String location = "token".equals(q.get("response_type"))
                ? redirect + "#access_token=" + token(provider + ".access") + "&token_type=Bearer&expires_in=3600"
                : redirect + (redirect.contains("?") ? "&" : "?") + "code=" + token(provider + ".code");
        throw new Answer(302, q.containsKey("state") ? location + "&state=" + enc(q.get("state")) : location);
    }

    /** OAuth token endpoint (form body): authorization_code or refresh_token grant. */
    private Object token(String provider, byte[] body) {
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
        String grant = f.getOrDefault("grant_type", ""), code = f.get("code"), refresh = f.get("refresh_token");
        boolean ok = grant.equals("authorization_code") ? valid(provider + ".code", code) && issued.remove(code)
                : grant.equals("refresh_token") && valid(provider + ".refresh", refresh);
        if (!ok) throw new Answer(400, obj("error", "invalid_grant"));
        return obj("access_token", token(provider + ".access"), "token_type", "Bearer", "expires_in", 3600,
                "refresh_token", grant.equals("refresh_token") ? refresh : token(provider + ".refresh"));
    }

    // ---------------------------------------------------------------- helpers

    /** A new token of [A-Za-z0-9._-], starting with kind. */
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

    /** A JSON object from key/value pairs; values are JsonElement, String, Number, Boolean or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    private static JsonObject object(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        JsonElement e = s.isEmpty() ? null : new JsonParser().parse(s);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? text(e) : e.toString();
    }

    private static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    /** Text of a primitive; numbers like 5.0 become "5". */
    private static String text(JsonElement e) {
        if (!e.isJsonPrimitive()) return e.toString();
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), str(o, e.getKey()));
        return map;
    }

    private static int number(JsonObject o, String key, int fallback) {
        String s = str(o, key);
        return empty(s) ? fallback : (int) Double.parseDouble(s);
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        return empty(q.get(key)) ? fallback : Integer.parseInt(q.get(key));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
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
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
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

    private static String partText(Object[] part) {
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
}
