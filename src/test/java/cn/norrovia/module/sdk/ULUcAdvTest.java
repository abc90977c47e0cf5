/*
 * Tests ad display through ULUcAdv with the UcAdService stub. COP sends video, splash and url ads
 * to ULUcAdv at probability 100. setResult chooses the stub's outcome, and codes lists the code of
 * each /c/advShowResult reply in order.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norrovia.SdkTestBase;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.ucad.service.UcAdService;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULUcAdvTest extends SdkTestBase {
    /**
     * isCloseSplash is false, so the splash opens at init.
     */
    private static final String COP = "{\"advshowvideolist\":\"ULUcAdv\",\"videoshowprobability\":\"100\","
            + "\"advshowsplashlist\":\"ULUcAdv\",\"splashshowprobability\":\"100\",\"isCloseSplash\":false,"
            + "\"advshowurllist\":\"ULUcAdv\",\"urlshowprobability\":\"100\"}";
    private static final String VIDEO = "{\"type\":\"video\",\"scene\":\"revive\"}";

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (JsonObject result : replies("/c/advShowResult")) {
            codes.add(result.get("code").asInt());
        }
        return codes;
    }

    @Test
    public void videoShowsThroughUlUcAdvAndASecondOpenWaitsForTheFirst() {
        startGame(COP);
        // Both opens are queued before idle, so the second arrives while the first is being shown.
        // Only one reply, code 1, comes back.
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openAdv\",\"data\":" + VIDEO + "}");
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openAdv\",\"data\":" + VIDEO + "}");
        idle();
        assertEquals(List.of(1), codes());
        assertEquals("revive", replies("/c/advShowResult").get(0).get("advData").asObject().get("scene").asString());

        // Once the first show has finished, a new open is accepted and gives a second 1.
        send("/c/openAdv", VIDEO);
        assertEquals(List.of(1, 1), codes());
    }

    @Test
    public void failedShowWithNoOtherAdModuleGivesCodeZero() {
        startGame(COP);
        // The stub calls onError. No other ad module is configured, so the reply is code 0.
        UcAdService.setResult(UcAdService.Result.FAILED);
        send("/c/openAdv", VIDEO);
        assertEquals(List.of(0), codes());
    }

    @Test
    public void failedUrlAdGoesOnToTheNextAdModule() {
        startGame(COP);
        final List<Object> next = new ArrayList<>();
        // This low-priority listener records the url-ad event when ULUcAdv passes it on after
        // failing.
        ULEventDispatcher.getInstance().addEventListener("eventShowUrlAdv", -10, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                next.add(event.data);
            }
        });
        UcAdService.setResult(UcAdService.Result.FAILED);
        send("/c/openAdv", "{\"type\":\"urladv\"}");
        assertEquals(1, next.size());
    }

    @Test
    public void showThatNeverAnswersTimesOut() {
        startGame(COP);
        // The stub never calls back, so no reply exists until the main looper is advanced.
        UcAdService.setResult(UcAdService.Result.NO_ANSWER);
        send("/c/openAdv", VIDEO);
        assertTrue(codes().isEmpty());

        // After 60 seconds on the main looper, the timeout gives code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of(0), codes());
    }

    @Test
    public void clickedAdGivesCodeTwoThenOne() {
        startGame(COP);
        UcAdService.setResult(UcAdService.Result.CLICKED);
        send("/c/openAdv", VIDEO);
        // Show, click, close gives a click reply of 2 followed by a close reply of 1.
        assertEquals(List.of(2, 1), codes());
    }

    @Test
    public void splashOpensAtInitWhenCopDoesNotCloseIt() {
        final List<String> records = new ArrayList<>();
        // Captures each statistics record as the text of its string array. The last element of the
        // splash record is an empty string.
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                records.add(Arrays.toString((String[]) event.data));
            }
        });
        // initGame is used so the splash opened during init is the one recorded.
        initGame(COP);
        assertTrue(records.contains("[3, ULUcAdv, splash, success, ]"));
    }
}
