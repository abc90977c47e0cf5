/*
 * Tests the MCULManager check screen under Robolectric. After startGame, the test finds buttons by
 * type and label in the static mScrollView and clicks them. It then checks the text panel, toasts,
 * and the replies sent for /c/ commands.
 */
package cn.norrovia.module.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;

import cn.norrovia.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MCULManagerTest extends SdkTestBase {

    @Test
    public void checkScreenShowsConfigAndSendsAQihooTestPay() {
        startGame(null);
        MCULManager screen = Robolectric.buildActivity(MCULManager.class).setup().get();
        // mScrollView is static and is filled when setup builds the screen, so it is read only
        // after that.
        View root = MCULManager.mScrollView;

        find(root, Button.class, "cConfig").get(0).performClick();
        assertTrue(MCULCommonGroup.textDataInfo.getText().toString().contains("\"module_list\""));

        Button pay = find(root, Button.class, "pay").get(0);
        pay.performClick();
        // With the id field empty, pay shows a toast and sends no payResult reply.
        idle();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        assertTrue(replies("/c/payResult").isEmpty());

        // The first EditText found is the pay id field. Entering "2" makes the next click send
        // payId "2".
        find(root, EditText.class, null).get(0).setText("2");
        pay.performClick();
        idle();
        assertEquals("2", replies("/c/payResult").get(0).get("payData").asObject().get("payId").asString());
        screen.finish();
    }

    @Test
    public void adRowButtonOpensTheAdAndShowsItsResult() {
        // This cop config sends video ads only to ULUcAdv at probability 100, so the screen shows
        // exactly one ucAdv row.
        startGame("{\"advshowvideolist\":\"ULUcAdv\",\"videoshowprobability\":\"100\"}");
        Robolectric.buildActivity(MCULManager.class).setup();
        assertEquals(1, find(MCULManager.mScrollView, TextView.class, "ucAdv:").size());

        find(MCULManager.mScrollView, Button.class, "video").get(0).performClick();
        idle();
        JsonObject result = replies("/c/advShowResult").get(0);
        assertEquals(1, result.get("code").asInt());
        // The full result JSON is shown as text on the screen.
        assertEquals(1, find(MCULManager.mScrollView, TextView.class, result.toString()).size());
    }
}
