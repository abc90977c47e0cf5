package cn.norrovia.module.modulecheck;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * ucAdv模块
 */
public class MCULUcAdv extends MCULBase {
    private static final String TAG = "MCULUcAdv";
    private MCULCommonAdvLayout advLayout;
    private static LinearLayout ucAdvLayout;

    @Override
    public void initView() {
        advLayout = new MCULCommonAdvLayout();
        initData();
        createGroupView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void createGroupView() {
        if (ucAdvLayout == null) {
            ucAdvLayout = advLayout.getCommonAdvLayout();
            updateUi();
        }
    }

    @Override
    public void createChildView() {
    }

    @Override
    public void addView() {
    }

    @Override
    public void updateUi() {
        MCULManager.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                advLayout.getTextModuleName().setText("ucAdv:");
            }
        });

        onClick();
    }

    @Override
    public void onClick() {
        setOpenAdv(advLayout.btnSplash, "splash");
        setOpenAdv(advLayout.btnInter, "interstitial");
        setOpenAdv(advLayout.btnVideo, "video");
        setOpenAdv(advLayout.btnBanner, "banner");

        // Each /c/advShowResult that goes back to the game is shown in this row.
        final TextView textCallback = advLayout.getTextCallback();
        ULEventDispatcher.getInstance().addEventListener("eventOnJsonRpcCall", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                JsonObject rpc = JsonObject.readFrom((String) event.data);
                if ("/c/advShowResult".equals(rpc.get("cmd").asString())) {
                    textCallback.setText(rpc.get("data").toString());
                }
            }
        });
    }

    private void setOpenAdv(View button, final String type) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject data = new JsonObject();
                data.add("type", type);
                JsonObject json = new JsonObject();
                json.add("cmd", "/c/openAdv");
                json.add("data", data);
                NorroViaManager.JsonAPI(json.toString());
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.e(TAG, "removeView()方法被调用");
        if (ucAdvLayout != null) {
            ucAdvLayout.removeAllViews();
            ucAdvLayout.removeAllViewsInLayout();
            ucAdvLayout = null;
        }
        advLayout = null;
    }

    @Override
    public View getGroupLayout() {
        return ucAdvLayout;
    }
}
