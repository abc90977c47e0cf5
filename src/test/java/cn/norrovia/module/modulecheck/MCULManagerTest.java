package cn.norrovia.module.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrovia.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MCULManagerTest extends SdkTestBase {

    static <T extends View> List<T> find(View view, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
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

    @Test
    public void checkScreenShowsConfigAndSendsAQihooTestPay() {
        startGame(null);
        MCULManager screen = Robolectric.buildActivity(MCULManager.class).setup().get();
        View root = MCULManager.mScrollView;

        find(root, Button.class, "cConfig").get(0).performClick();
        assertTrue(MCULCommonGroup.textDataInfo.getText().toString().contains("\"module_list\""));

        Button pay = find(root, Button.class, "pay").get(0);
        pay.performClick();
        idle();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        assertTrue(replies("/c/payResult").isEmpty());

        find(root, EditText.class, null).get(0).setText("2");
        pay.performClick();
        idle();
        assertEquals("2", replies("/c/payResult").get(0).get("payData").asObject().get("payId").asString());
        screen.finish();
    }
}
