package cn.norrovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.ULWebView;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULQihoo;
import cn.norrovia.module.modulecheck.MCULUcAdv;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.module.sdk.ULQihoo;
import cn.norrovia.utils.ULTimeOut;
import cn.norrovia.utils.ULVerifyPayStatus;
import cn.norrovia.utils.timer.schedule.ScheduledManager;

import com.eclipsesource.json.JsonObject;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.ucad.service.UcAdService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK as a game process would: Robolectric creates ULApplication from the manifest, and
 * startGame hands a game activity to NorroViaManager.init. Robolectric keeps one class loader for
 * many tests, so the SDK's process-wide state is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Every reply the SDK sends the game, in arrival order. startGame clears it.
     */
    protected final List<String> replies = new ArrayList<>();
    protected Activity game;

    @Before
    public void waitForCopRequest() {
        // The app start's cop request runs on its own threads. Waiting for it to end keeps its
        // result from landing mid-test.
        waitFor(() -> !"default".equals(ULCop.copRequestResult));
    }

    /** Starts the SDK as the game does, up to its engine's /c/setVersion. */
    protected void startGame(String copJson) {
        initGame(copJson);
        // Replies made before /c/setVersion are held back. This releases them, and they are then
        // dropped so each test sees only its own.
        send("/c/setVersion", "{}");
        replies.clear();
    }

    protected void initGame(String copJson) {
        // The cop config that the tests run with, whatever the app start's request found.
        ULCop.setCopJsonObject(copJson == null ? null : JsonObject.readFrom(copJson));
        // setup takes the activity through create, start and resume.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(game, replies::add);
        // Both are taken from the game activity when their class loads, once per process.
        ULQihoo._self = game;
        set(ULWebView.class, "sActivity", game);
        // Runs the work that init posted to the main looper.
        idle();
    }

    protected static void idle() {
        // Runs everything already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The sleep gives okhttp's threads time to post to the main looper between passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void send(String cmd, String data) {
        // data is inserted as raw JSON, so it must be JSON text such as {} or an object, not a
        // bare word.
        NorroViaManager.JsonAPI("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
        idle();
    }

    /** The views of this type under view, and with this text unless text is null. */
    protected static <T extends View> List<T> find(View view, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        // text is compared only by casting to TextView, so a non-text type given with a text
        // throws ClassCastException.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /** The data of each reply with this cmd, in order. */
    protected List<JsonObject> replies(String cmd) {
        List<JsonObject> found = new ArrayList<>();
        for (String reply : replies) {
            JsonObject json = JsonObject.readFrom(reply);
            // Each reply must have a string cmd and object data, or this throws.
            if (cmd.equals(json.get("cmd").asString())) {
                found.add(json.get("data").asObject());
            }
        }
        return found;
    }

    @After
    public void resetProcessState() {
        set(ULApplication.class, "mApplication", null);
        set(ULEventDispatcher.class, "instance", null);
        set(ULCallBackManager.class, "instance", null);
        set(ScheduledManager.class, "instance", null);
        set(ULAccountDBManager.class, "instance", null);
        set(ULCop.class, "copJsonObject", null);
        set(ULConfig.class, "moduleList", null);
        set(ULCop.class, "copInitFlag", false);
        // The next test's waitForCopRequest waits until the new app start's request replaces this
        // value.
        ULCop.copRequestResult = "default";
        set(NorroViaManager.class, "isInit", false);
        set(ULVerifyPayStatus.class, "isPaying", false);
        set(ULTimeOut.class, "taskingMap", new JsonObject());
        set(ULModuleBaseSdk.class, "basePayInfoObj", null);
        set(ULAccountTask.class, "isUploading", false);
        set(MCULQihoo.class, "qihooLayout", null);
        set(MCULUcAdv.class, "ucAdvLayout", null);
        ULQihoo.qid = "";
        // The fakes' shared switches go back to their starting settings.
        Matrix.setPaid(false);
        Matrix.setQuitStay(false);
        UcAdService.setResult(UcAdService.Result.SHOWN);
    }

    protected static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            // setAccessible reaches private fields. Only static fields work, since no instance is
            // passed.
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
