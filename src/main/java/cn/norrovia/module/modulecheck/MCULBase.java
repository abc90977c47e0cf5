package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.core.myinterface.ULIModuleCheckBase;

import com.eclipsesource.json.JsonObject;

/**
 * A group of the module check screen.
 */
public abstract class MCULBase implements ULIModuleCheckBase {

    /**
     * The group's root view, added to the check screen after initView.
     */
    public abstract View getGroupLayout();

    /**
     * The pay data a pay module reads, as the game's openPay sends it.
     */
    public JsonObject getTestPayData(String payId) {
        JsonObject payData = new JsonObject();
        payData.add("payId", payId);
        return payData;
    }
}
