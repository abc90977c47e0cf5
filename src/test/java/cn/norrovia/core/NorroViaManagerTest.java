package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class NorroViaManagerTest extends SdkTestBase {

    @Test
    public void setVersionSendsHeldRepliesThenChannelInfo() {
        initGame("{\"ulMoreGame\":true}");
        NorroViaManager.onStart();
        idle();
        assertTrue(replies.isEmpty());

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
}
