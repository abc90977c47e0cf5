package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;
import cn.norrovia.core.NorroViaManager;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

public class ULQihooTest extends SdkTestBase {

    @Test
    public void openPayBeforeLoginFailsAndStartsLoginAndRefusesASecondPay() {
        startGame(null);
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\"}}");
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"2\"}}");
        idle();

        assertEquals(1, replies("/c/payResult").size());
        assertEquals(-1, replies("/c/payResult").get(0).get("code").asInt());
        assertEquals("1", replies("/c/payResult").get(0).get("payData").asObject().get("payId").asString());
        assertTrue(ULQihoo.loginTime > 0);
    }

    @Test
    public void openPayAfterLoginPaysThroughQihooAndReportsThePaidAmount() {
        startGame(null);
        ULQihoo.qid = "10001";
        send("/c/openPay", "{\"payId\":\"1\"}");
        assertEquals(-1, replies("/c/payResult").get(0).get("code").asInt());

        Matrix.setPaid(true);
        send("/c/openPay", "{\"payId\":\"1\"}");
        assertEquals(1, replies("/c/payResult").get(1).get("code").asInt());
        assertTrue(ShadowLog.getLogsForTag("UMGameAgent").stream().anyMatch(l -> l.msg.startsWith("exchange 6.0  6.0 5 ")));
    }

    @Test
    public void exitGameAsksQihooAndExitsUnlessThePlayerStays() {
        startGame(null);
        Matrix.setQuitStay(true);
        send("/c/exitGame", "{}");
        assertTrue(replies("/c/exitGame").isEmpty());

        Matrix.setQuitStay(false);
        SecurityManager previous = System.getSecurityManager();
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
        idle();
        assertEquals(1, replies("/c/exitGame").get(0).get("code").asInt());
        assertTrue(game.isFinishing());
    }
}
