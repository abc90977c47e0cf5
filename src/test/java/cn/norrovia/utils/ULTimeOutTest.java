/*
 * Checks that a pay left unanswered times out after 60 seconds of main-looper time with code 2,
 * and that the next pay is then accepted.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norrovia.SdkTestBase;
import cn.norrovia.core.ULConfig;

import org.junit.Test;

import java.time.Duration;

public class ULTimeOutTest extends SdkTestBase {

    @Test
    public void payThatNoModuleAnswersTimesOutAndFreesTheNextPay() {
        // Policy 2 goes to eventOpenULPay, which no configured module takes.
        ULConfig.getConfigJsonObject().get("base_pay_info").asObject().get("2").asObject().set("payPolicy", 2);
        // The pay policy is changed before startGame.
        startGame(null);
        send("/c/openPay", "{\"payId\":\"2\"}");
        // At 59 seconds there is still no reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(replies("/c/payResult").isEmpty());

        // One more second reaches 60, and the timeout reply carries code 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, replies("/c/payResult").get(0).get("code").asInt());

        send("/c/openPay", "{\"payId\":\"1\"}");
        // The new pay is handled and becomes the second reply.
        assertEquals("1", replies("/c/payResult").get(1).get("payData").asObject().get("payId").asString());
    }
}
