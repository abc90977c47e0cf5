/*
 * Checks NorroViaManager against a running SDK: replies made before the game's /c/setVersion are
 * held and then sent ahead of the channel info, a config without module_list starts the default
 * module, and new intents and configuration changes reach modules. Each test goes through
 * SdkTestBase, so the SDK's process state is reset between them.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.module.sdk.ULAccountTask;

import java.util.ArrayList;
import java.util.List;

public class NorroViaManagerTest extends SdkTestBase {

    @Test
    public void setVersionSendsHeldRepliesThenChannelInfo() {
        // Unlike startGame, initGame sends no /c/setVersion, so the lifecycle reply below must be
        // held rather than delivered.
        initGame("{\"ulMoreGame\":true}");
        NorroViaManager.onStart();
        idle();
        assertTrue(replies.isEmpty());

        // The held onStart reply comes first, then /c/channelInfoResult, whose copInfo is the cop
        // JSON text given to initGame.
        send("/c/setVersion", "{}");

        assertEquals(2, replies.size());
        assertEquals("onStart", replies("/c/lifeCycle").get(0).get("lifeCycle").asString());
        JsonObject info = JsonObject.readFrom(replies.get(1)).get("data").asObject();
        assertEquals("/c/channelInfoResult", JsonObject.readFrom(replies.get(1)).get("cmd").asString());
        assertEquals("qihoo", info.get("subChannel").asString());
        assertTrue(info.get("isMoreGame").asBoolean());
        assertTrue(info.get("isThirdExit").asBoolean());
        assertTrue(info.get("payInfo").asObject().get("1") != null);
        assertEquals("{\"ulMoreGame\":true}", info.get("copInfo").asString());
    }

    @Test
    public void configWithoutModuleListStartsTheDefaultModules() {
        // Clearing the cached moduleList as well makes the SDK read the config again instead of
        // reusing an earlier list.
        ULConfig.getConfigJsonObject().remove("module_list");
        set(ULConfig.class, "moduleList", null);
        startGame(null);
        assertEquals(1, NorroViaManager.moduleObjectList.size());
        assertTrue(NorroViaManager.moduleObjectList.get(0) instanceof ULAccountTask);
    }

    /** A module that keeps what the lifecycle events hand it. */
    public static class LifeCycleModule extends ULAccountTask implements ULILifeCycle {
        final List<Object> received = new ArrayList<>();

        public void onCreate() {}
        public void onStart() {}
        public void onResume() {}
        public void onPause() {}
        public void onStop() {}
        public void onRestart() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}
        public void onBackPressed() {}
        public void onAttachedToWindow() {}

        public void onConfigurationChanged(Configuration newConfig) {
            received.add(newConfig);
        }

        public void onNewIntent(Intent intent) {
            received.add(intent);
        }
    }

    @Test
    public void modulesReceiveTheNewIntentAndConfiguration() {
        startGame(null);
        LifeCycleModule module = new LifeCycleModule();
        Intent intent = new Intent("open.from.push");
        Configuration configuration = new Configuration();

        // No registration call is made for the module; the assertion expects a module built after
        // startGame to receive both events, the intent first.
        NorroViaManager.onNewIntent(intent);
        NorroViaManager.onConfigurationChanged(configuration);

        assertEquals(List.of(intent, configuration), module.received);
        // The /c/lifeCycle replies for the two events only appear once the main looper has run.
        idle();
        assertEquals(2, replies("/c/lifeCycle").size());
    }
}
