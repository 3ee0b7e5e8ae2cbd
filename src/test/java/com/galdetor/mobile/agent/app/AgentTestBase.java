package com.galdetor.mobile.agent.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.application.SharePrefUtils;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as a user would, against the backend stand-in that AgentTestApplication
 * starts for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void findServer() {
        server = AgentTestApplication.server;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The app keeps its user and session in static fields, which outlive one test here.
        resetStatic(UserLoginService.class, "instance");
        resetStatic(UserLoginService.class, "userInfoBean");
        resetStatic(DictManager.class, "mInstance");
        resetStatic(SharePrefUtils.class, "sharedPreferences");
        resetStatic(SharePrefUtils.class, "editor");
        resetStatic(GaldetorBasePostRequest.class, "sessionId");
    }

    private static void resetStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Restarts the stand-in on a larger data set: the default seed with copies of one of its rows
     * (each with an hsid of its own, and without the fields named) added to the end of that table.
     */
    protected void restartWithCopies(String table, String hsid, int copies, String... without) throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(new File("stubs/server/seed.json").toPath())).getAsJsonObject();
        JsonArray rows = seed.getAsJsonArray(table);
        JsonObject row = null;
        for (JsonElement e : rows) {
            if (hsid.equals(e.getAsJsonObject().get("hsid").getAsString())) {
                row = e.getAsJsonObject();
            }
        }
        for (int i = 0; i < copies; i++) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("hsid", hsid + "-" + i);
            for (String field : without) {
                copy.remove(field);
            }
            rows.add(copy);
        }
        File file = new File("target/seed-" + table + ".json");
        Files.writeString(file.toPath(), seed.toString());
        // The app loads its dictionary from the first server at start.
        waitFor("dictionary", () -> DictManager.getInstance(RuntimeEnvironment.getApplication()).getDictMap() != null);
        server.stop();
        System.setProperty("stub.server.seed", file.getPath());
        try {
            server.start(0);
        } finally {
            System.clearProperty("stub.server.seed");
        }
        System.setProperty("agent.server", server.getBaseUrl());
    }

    /** Runs the main looper until the condition holds, while the requests' threads work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                || ShadowToast.showedToast(text));
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent waitForNext(Activity activity, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> {
            if (next[0] == null) {
                next[0] = shadowOf(activity).getNextStartedActivity();
            }
            return next[0] != null;
        });
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Follows an intent the app started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Also finds the action bar's views, which live in the window beside the content. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The order list of the home, all-orders and rated-orders screens. */
    protected static RecyclerView list(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.worker_delivery_list)).getRecyclerView();
    }

    /** The first view of that type inside the given one. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plus tile of the picture strip, then "在线拍照" (the camera writes its file) or "本地相册" (the
     * gallery hands back a picture's uri), then the crop screen hands back the bitmap.
     */
    protected static void addPhoto(Activity activity, int stripId, boolean camera, int color) throws Exception {
        ViewGroup strip = activity.findViewById(stripId);
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        clickText(chooser.getWindow().getDecorView(), camera ? "在线拍照" : "本地相册");
        assertFalse(chooser.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shot.eraseColor(color);
        Uri picture;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
            picture = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.getAction());
            picture = Uri.parse("content://media/external/images/media/" + Integer.toHexString(color));
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picture));
        }
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    protected static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The file at that address on the server holds the same bytes as the local file. */
    protected static void assertUploaded(String file, Object url) throws Exception {
        try (InputStream in = new URL((String) url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(file).toPath()), in.readAllBytes());
        }
    }

    protected static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    protected static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Waits until the app has the server's reply to the transcode and has handled it. */
    protected static void waitForReply(String transcode) {
        waitFor(transcode + " reply", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(transcode + " reply"))
                && Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("netroid"))
                .allMatch(t -> t.getState() == Thread.State.WAITING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The person centre, from the home list's left icon. */
    protected static PersonCenterActivity openPersonCentre(Activity home) {
        click(home, R.id.actionbar_home_tv_left_icon);
        return follow(waitForNext(home, PersonCenterActivity.class));
    }

    /** Fills in the login screen and taps the log-in button. */
    protected static void submit(Activity login, String phone, String password) {
        type(login, R.id.activity_login_et_name, phone);
        type(login, R.id.activity_login_et_pwd, password);
        click(login, R.id.activity_login_btn_logon);
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected Intent login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, phone, password);
        waitFor("login", login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
