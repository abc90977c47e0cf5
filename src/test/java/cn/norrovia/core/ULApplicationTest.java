/*
 * Checks what happens when the app process starts: Robolectric builds ULApplication, which logs a
 * UMConfigure init, and ULCop's request for the cop config carries the game and channel ids and is
 * judged by its code field.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

public class ULApplicationTest extends SdkTestBase {

    @Test
    public void appStartInitialisesUmengThroughItsApplicationHook() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ULApplication);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream()
                .anyMatch(log -> log.msg.equals("init example-umeng-appkey qihoo")));
    }

    @Test
    public void copConfigIsFetchedForTheGameAndChannelAndCodeMinusOneCountsAsFailed() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two queued replies answer two requests in turn: code 0 is taken as success and stored as
        // the cop config, code -1 as failure.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"ulMoreGame\":true}"));
        server.enqueue(new MockResponse().setBody("{\"code\":-1}"));
        server.start();
        try {
            ULConfig.getConfigJsonObject().set("cop_addr", server.url("/getdata/").toString());
            // SdkTestBase has already waited out the app start's request, so resetting to default
            // here makes the wait below follow only this request.
            ULCop.copRequestResult = "default";
            ULCop.initCopInfo(RuntimeEnvironment.getApplication());
            waitFor(() -> !"default".equals(ULCop.copRequestResult));

            // The first request recorded, the one answered with code 0.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(request.getPath().startsWith("/getdata/?gameid=1001&version=1.0.0&signmd5="));
            assertTrue(request.getPath().contains("&qudao=2001&"));
            // The logged request must carry no imsi parameter.
            assertTrue(ShadowLog.getLogsForTag("ULCop").stream().noneMatch(log -> log.msg.contains("&imsi=")));
            assertEquals("success", ULCop.copRequestResult);
            assertTrue(ULCop.getCopJsonObject().get("ulMoreGame").asBoolean());

            ULCop.copRequestResult = "default";
            ULCop.initCopInfo(RuntimeEnvironment.getApplication());
            waitFor(() -> !"default".equals(ULCop.copRequestResult));
            assertEquals("failed", ULCop.copRequestResult);
        } finally {
            server.shutdown();
        }
    }
}
