package com.pelvara.connect.ui.schedule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.connect.AppTest;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.template.MorningFragment;
import com.pelvara.connect.ui.template.TemplateDetailFragment;
import com.pelvara.connect.ui.template.WeatherFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * A returning user with one projector on a phone-sized screen, signed in at the info wall, and
 * what a user does on the schedule screens. (Same Robolectric configuration as the other tests, so
 * they share one sandbox and one stand-in server.)
 */
public abstract class ScheduleAppTest extends AppTest {
    protected StubServer.Account account;
    protected String deviceId;
    private String token;

    protected UserActivity signIn() {
        return signIn(true);
    }

    protected UserActivity signIn(boolean withProjector) {
        account = server().addAccount("sam", "sam@example.com", "secret1", true);
        if (withProjector) deviceId = server().addDevice(account, "SN0001", "UHD", "Living Room");
        AppContext.setEmail("sam@example.com");
        AppContext.setPassword("secret1");
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> screen(user) instanceof InfoWallFragment);
        settle();
        return user;
    }

    /** The page shown in the activity's container (Glide's helper fragments left out). */
    protected static Fragment screen(UserActivity user) {
        return user.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    protected static boolean loading(UserActivity user) {
        return user.findViewById(R.id.base_progress).getVisibility() == View.VISIBLE;
    }

    protected static void waitFor(UserActivity user, Class<?> page) {
        waitUntil(page.getSimpleName(), () -> page.isInstance(screen(user)) && !loading(user));
    }

    protected static ScheduleFragment openScheduleTab(UserActivity user) {
        click(user.findViewById(R.id.schedule_button));
        waitFor(user, ScheduleFragment.class);
        // The list is shown once it holds its trailing blank row.
        waitUntil("list", () -> list(user, R.id.recyclerview).getAdapter().getItemCount() > 0 && !loading(user));
        return (ScheduleFragment) screen(user);
    }

    /** From a template list (ambience): Light and shadow, its weather city, then Next to the schedule page. */
    protected static View chooseLightAndShadowThenNext(UserActivity user, int templateListId) {
        click(row(user, templateListId, 0));
        waitFor(user, MorningFragment.class);
        click(row(user, R.id.recyclerview, 1));
        waitFor(user, TemplateDetailFragment.class);
        click(row(user, R.id.detail_recyclerview, 1));
        waitFor(user, WeatherFragment.class);
        ((SearchView) user.findViewById(R.id.searchView)).setQuery("Tai", false);
        waitUntil("cities", () -> list(user, R.id.recycleview).getAdapter().getItemCount() > 2);
        click(row(user, R.id.recycleview, 2));
        waitFor(user, TemplateDetailFragment.class);
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleAdvanceFragment.class);
        return screen(user).getView();
    }

    /** Waits while the app's clock runs on (for its delayed steps). */
    protected static void waitWhileTimePasses(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            runFor(100);
            return condition.getAsBoolean();
        });
    }

    protected static void click(View v) {
        untilTouchable(v);
        v.performClick();
        waitUntil("click handled", () -> true);
    }

    /** The loading overlay keeps touches off the activity's window (not its dialogs') until it goes. */
    private static void untilTouchable(View v) {
        android.content.Context c = v.getContext();
        while (!(c instanceof UserActivity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        UserActivity user = c instanceof UserActivity ? (UserActivity) c : null;
        if (user != null && v.getRootView() == user.getWindow().getDecorView()) waitUntil("loading over", () -> !loading(user));
    }

    protected static RecyclerView list(UserActivity user, int listId) {
        return screen(user).getView().findViewById(listId);
    }

    /** The row view at a list position, scrolled into view. */
    protected static View row(UserActivity user, int listId, int position) {
        RecyclerView list = list(user, listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Draws the view as a frame of the display would. */
    protected static Canvas draw(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return canvas;
    }

    /**
     * The next frame of the week view: the crop box's time window as it shows it, then ' ' and
     * the box's outline colour (the last path the view draws) in hex.
     */
    protected static String cropBox(View week) {
        ShadowLegacyCanvas drawn = Shadow.extract(draw(week));
        String text = drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
        return text + " " + Integer.toHexString(drawn.getDrawnPathPaint(drawn.getPathPaintHistoryCount() - 1).getColor());
    }

    /** A finger put down on the view, moved by dy in 45 px steps with a frame after each, then lifted. */
    protected static void drag(View v, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        draw(v);
        int steps = (int) Math.ceil(Math.abs(dy) / 45);
        for (int i = 1; i <= steps; i++) {
            float to = y + Math.signum(dy) * Math.min(Math.abs(dy), i * 45f);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, to, 0));
            draw(v);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        draw(v);
        waitUntil("frame", () -> true);
    }

    /** A short tap's touch events (views that act on touch: a spinner about to open, a switch). */
    protected static void tap(View v) {
        untilTouchable(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("tap handled", () -> true);
    }

    /**
     * On the week view, the crop box is dragged down to the end of the day (the view scrolls at
     * its edge), the view is scrolled to its end, and the box is dragged up to the top edge, where
     * it shows 17:15 to 18:15 whatever hour the view opened at; then it is dragged down to start at
     * the given hour.
     */
    protected static void moveCropBoxTo(WeekDayView week, int hour) {
        int h = week.getHeight(), x = week.getWidth() / 2;
        draw(week);
        drag(week, x, 100, 60 * 45);
        drag(week, 10, h - 100, -(h - 200));
        drag(week, 10, h - 100, -(h - 200));
        drag(week, x, h - 90, -(h - 95));
        drag(week, x, 90, ((hour - 17) * 4 - 1) * 45);
    }

    /** Drags the crop box (after moveCropBoxTo) from one starting hour to another. */
    protected static void moveCropBox(WeekDayView week, int fromHour, int toHour) {
        drag(week, week.getWidth() / 2f, ((fromHour - 17) * 4 - 1) * 45 + 90, (toHour - fromHour) * 180);
    }

    /** Adds a weekly routine (hour to hour) for the account's projector on the server (precondition), with extra payload fields (key, value...). */
    protected String addRoutine(String name, String days, int startHour, int endHour, String... fields) {
        return addInfowall("3", name, days, startHour, endHour, fields);
    }

    protected String addInfowall(String jobType, String name, String days, int startHour, int endHour, String... fields) {
        boolean routine = "3".equals(jobType);
        JsonObject payload = new JsonObject();
        payload.addProperty("model", routine ? "0" : "1");
        payload.addProperty("typeId", "10");
        payload.addProperty("subTypeId", "0");
        payload.addProperty("infowallName", "Light");
        payload.addProperty("infowall_display", name);
        payload.addProperty("day_of_week", routine ? days : "");
        payload.addProperty("startdate", routine ? "2026-01-05" : "");
        payload.addProperty("enddate", routine ? "2026-01-05" : "");
        payload.addProperty("starttime", routine ? String.format("%02d-00-00", startHour) : "");
        payload.addProperty("endtime", routine ? String.format("%02d-59-59", endHour - 1) : "");
        payload.addProperty("always", "0");
        payload.addProperty("weatherType", "accu");
        payload.addProperty("weatherLocationKey", "1001");
        payload.addProperty("weatherLocalizedName", "Taipei City");
        payload.addProperty("youtubeChannelName", "News 1");
        payload.addProperty("taskAccessToken", "task-access");
        payload.addProperty("taskRefreshToken", "task-refresh");
        payload.addProperty("version", "2");
        for (int i = 0; i < fields.length; i += 2) payload.addProperty(fields[i], fields[i + 1]);
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.addProperty("job_type", jobType);
        body.addProperty("day_of_week", routine ? days.toLowerCase().replace("-", ",") : "");
        body.addProperty("hour", routine ? String.valueOf(startHour) : "");
        body.addProperty("minute", routine ? "00" : "");
        body.addProperty("status", "1");
        body.add("payload", payload);
        return post("device/add_infowall", body).getAsJsonObject("result").get("job_id").getAsString();
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /** The info wall is deleted on the server, as from another phone (precondition). */
    protected void deleteOnServer(String id) {
        JsonObject body = new JsonObject();
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(id);
        body.add("infowall_id", ids);
        post("device/delete_infowall", body);
    }

    /** The kept info walls, parsed. */
    protected static List<JsonObject> infowalls() {
        List<JsonObject> list = new ArrayList<>();
        for (String s : server().infowalls()) list.add(new JsonParser().parse(s).getAsJsonObject());
        return list;
    }

    protected static JsonObject last(List<JsonObject> list) {
        return list.get(list.size() - 1);
    }

    private JsonObject post(String route, JsonObject body) {
        try {
            if (token == null) {
                JsonObject login = new JsonObject();
                login.addProperty("login_name", account.email);
                login.addProperty("password", account.password);
                token = call("member/login", login, null).getAsJsonObject("result").get("token").getAsString();
            }
            return call(route, body, token);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject call(String route, JsonObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/api/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
