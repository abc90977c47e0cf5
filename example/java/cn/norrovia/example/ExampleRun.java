package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULLogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's run under Robolectric, started by ExampleMain (not a test). Robolectric has
 * created ULApplication from the manifest; this waits for its cop request, shows the logo screen,
 * starts the activity it starts, and then sends each line of the commands file: a JSON line to
 * NorroViaManager.JsonAPI, a lifecycle step's name to the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while ("default".equals(ULCop.copRequestResult) && System.currentTimeMillis() < end) {
            settle(1);
        }
        System.out.println("[example] cop request: " + ULCop.copRequestResult);

        ActivityController<ULLogoActivity> logo = Robolectric.buildActivity(ULLogoActivity.class).setup();
        Intent next = shadowOf(logo.get()).getNextStartedActivity();
        System.out.println("[example] the logo screen started " + next.getComponent().getClassName());
        Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> game = Robolectric.buildActivity(gameClass, next).setup();
        settle(20);

        String commands = System.getProperty("norrovia.commands");
        for (String line : Files.readAllLines(Paths.get(commands), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("[example] > " + line);
            if (line.startsWith("{")) {
                NorroViaManager.JsonAPI(line);
            } else {
                step(game, line);
            }
            settle(40);
        }
    }

    private static void step(ActivityController<? extends Activity> game, String name) {
        switch (name) {
            case "onStart": game.start(); break;
            case "onResume": game.resume(); break;
            case "onPause": game.pause(); break;
            case "onStop": game.stop(); break;
            case "onRestart": game.restart(); break;
            case "onDestroy": game.destroy(); break;
            case "onNewIntent": game.newIntent(new Intent()); break;
            case "onConfigurationChanged": game.configurationChange(new Configuration()); break;
            case "onBackPressed": game.get().onBackPressed(); break;
            default: System.out.println("[example] unknown step: " + name); break;
        }
    }

    /** Runs what is due on the main looper, giving the HTTP requests time to answer. */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
