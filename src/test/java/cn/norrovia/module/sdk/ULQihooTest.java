/*
 * Covers ULQihoo through the JSON command API, using the Matrix stub and a mock user-lookup
 * server. It checks four things: paying before sign-in, the lookup at qihoo_user_addr that sets
 * qid, a paid order, and the exit dialog. codes lists the code of each /c/payResult reply in
 * order.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULConfig;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

public class ULQihooTest extends SdkTestBase {

    private List<Integer> codes() {
        return replies("/c/payResult").stream().map(r -> r.get("code").asInt()).collect(Collectors.toList());
    }

    @Test
    public void openPayBeforeLoginFailsAndStartsLoginAndRefusesASecondPay() {
        startGame(null);
        // Both pays are queued before idle, so the second arrives while the first is still open.
        // Only one reply, for payId "1", comes back.
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\"}}");
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"2\"}}");
        idle();

        assertEquals(1, replies("/c/payResult").size());
        assertEquals(-1, replies("/c/payResult").get(0).get("code").asInt());
        assertEquals("1", replies("/c/payResult").get(0).get("payData").asObject().get("payId").asString());
        // A nonzero loginTime shows that the failed pay started a sign-in.
        assertTrue(ULQihoo.loginTime > 0);
    }

    @Test
    public void openPayAfterLoginAndUserLookupPaysThroughQihooAndReportsThePaidAmount() throws Exception {
        MockWebServer server = new MockWebServer();
        // The mock server answers the user lookups in order: HTTP 500, then an error body with no
        // id, then the id 10001.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"error\":\"4010202\",\"error_description\":\"expired\"}"));
        server.enqueue(new MockResponse().setBody("{\"id\":\"10001\"}"));
        server.start();
        try {
            ULConfig.getConfigJsonObject().set("qihoo_user_addr", server.url("/user/me.json").toString());
            startGame(null);
            send("/c/openPay", "{\"payId\":\"1\"}");
            RecordedRequest refused = server.takeRequest(10, TimeUnit.SECONDS);
            // The lookup is a GET carrying access_token and fields=id.
            assertTrue(refused.getPath().matches("/user/me\\.json\\?access_token=[^&]+&fields=id"));
            // The test waits until sSdkHttpTask is null again, meaning the lookup is over, before
            // the next pay.
            waitFor(() -> ULQihoo.sSdkHttpTask == null);

            // A reply without an id leaves the player signed out.
            send("/c/openPay", "{\"payId\":\"1\"}");
            server.takeRequest(10, TimeUnit.SECONDS);
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            send("/c/openPay", "{\"payId\":\"1\"}");
            // Without a qid, each of the three pays so far has failed with -1.
            assertEquals(List.of(-1, -1, -1), codes());
            server.takeRequest(10, TimeUnit.SECONDS);
            // The third pay's lookup returns an id, and qid takes it.
            waitFor(() -> "10001".equals(ULQihoo.qid));

            // From here the Matrix stub reports the pay as paid.
            Matrix.setPaid(true);
            send("/c/openPay", "{\"payId\":\"1\"}");
            assertEquals(1, replies("/c/payResult").get(3).get("code").asInt());
            // The UMGameAgent stub prints money, currency, coin, source and order id separated by
            // spaces. "6.0  6.0 5 " means money 6.0, an empty currency, coin 6.0 and source 5.
            assertTrue(ShadowLog.getLogsForTag("UMGameAgent").stream().anyMatch(l -> l.msg.startsWith("exchange 6.0  6.0 5 ")));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void exitGameAsksQihooAndExitsUnlessThePlayerStays() {
        startGame(null);
        // When the player chooses to stay, no exitGame reply is sent.
        Matrix.setQuitStay(true);
        send("/c/exitGame", "{}");
        assertTrue(replies("/c/exitGame").isEmpty());

        Matrix.setQuitStay(false);
        SecurityManager previous = System.getSecurityManager();
        // This security manager turns System.exit into a SecurityException so the test JVM keeps
        // running. The empty checkPermission allows every other action, including restoring the
        // previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            send("/c/exitGame", "{}");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit's reply and the finishing of the game activity are checked after the main
        // looper runs.
        idle();
        assertEquals(1, replies("/c/exitGame").get(0).get("code").asInt());
        assertTrue(game.isFinishing());
    }
}
