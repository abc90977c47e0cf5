/*
 * Runs timeout timers for ad display and payment requests and cancels them when the matching
 * JsonRpc reply arrives. initTimeOut must run first: it maps reply "/c/advShowResult" back to task
 * "openAdv" and subscribes endCmds to "eventOnJsonRpcCall". startCmds schedules a one-shot trigger
 * named after the ad type or "openPay", and for ads also marks "openAdv_<type>" busy in
 * taskingMap, which getTaskState reads. endCmds cancels the trigger and clears the flag. If no
 * reply comes, the trigger fires a timeout callback or a synthetic "/c/payResult" with code 2, and
 * dispatches "eventULAccountTask".
 */
package cn.norrovia.utils;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;

public class ULTimeOut {
    private static final String TAG = "ULTimeOut";
    /**
     * Keys look like "openAdv_banner"; entries are reset to false, not removed.
     */
    private static JsonObject taskingMap = new JsonObject();//任务名 -> 是否进行中
    private static JsonObject correspondingJson = new JsonObject();//回包cmd -> 任务名

    public static void initTimeOut() {
        correspondingJson.set("/c/advShowResult", "openAdv");

        // 监听JsonRpc回包
        ULEventDispatcher.getInstance().addEventListener("eventOnJsonRpcCall", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent _event) {
                // The event data must be the full JSON reply text carrying "cmd" and "data".
                endCmds((String) _event.data);
            }
        });
    }

    public static void startCmds(String cmd, JsonValue data) {
        ULLog.e(TAG, "startCmds: " + cmd + "  data: " + data.toString());
        if (cmd.equals("openAdv")) {
            // A non-object data throws here, before the timer or the busy flag is set.
            createAdvTask(data.asObject());
            createTaskJson(cmd,data.asObject());
        } else if (cmd.equals("openPay")) {
            createPayTask(data.asObject());
        } else
            ULLog.e(TAG, "unknow timeout taskType: " + cmd);
    }

    private static void createTaskJson(String taskName,JsonObject advData){
        // A missing type gives "notype", so all such requests share the key "openAdv_notype".
        String taskType = ULTool.GetJsonVal(advData,"type","notype") ;
        String taskName_ = taskName + "_" + taskType;
        boolean isTasking = ULTool.GetJsonValBoolean(taskingMap,taskName_,false);
        if(!isTasking)
            taskingMap.set(taskName_,true);
    }


    public static boolean getTaskState(JsonObject advData) {
        String taskType = ULTool.GetJsonVal(advData,"type","notype") ;
        // Splash ads never count as busy, matching createAdvTask, which schedules no timer for
        // them.
        if("splash".equals(taskType))
            return false;
        String taskName = "openAdv" + "_" + taskType;
        return ULTool.GetJsonValBoolean(taskingMap,taskName,false);
    }

    private static void endCmds(String cmd_jsonStr) {
        ULLog.e(TAG, "endCmds: " + cmd_jsonStr);
        // There is no try here: malformed text or a missing "cmd" throws inside the event
        // callback.
        JsonObject jsonObject = JsonObject.readFrom(cmd_jsonStr);
        String cmd = jsonObject.get("cmd").asString();
        JsonValue data = jsonObject.get("data");
        if (cmd.equals("/c/advShowResult")) {
            stopAdvTask(data.asObject());
        } else if (cmd.equals("/c/payResult")) {
            stopPayTask();
        } else
            ULLog.e(TAG, "unknow timeout taskType: " + cmd);

        // Runs for every reply cmd; closeTaskJson returns early when the cmd has no entry in
        // correspondingJson.
        closeTaskJson(cmd,data.asObject());


    }

    private static void closeTaskJson(String taskName,JsonObject data){
        String endTaskName = null;
        try {
            // For an unmapped cmd, get returns null and asString throws; that is the early-return
            // path for replies other than "/c/advShowResult".
            endTaskName = correspondingJson.get(taskName).asString();
        }catch (Exception e){
            return;
        }
        // The reply must echo the request's type inside "advData" for the flag "openAdv_<type>" to
        // be cleared.
        JsonObject tempData = ULTool.GetJsonValObject(data,"advData",null);
        String taskType = ULTool.GetJsonVal(tempData,"type","notype") ;
        String taskNameEnd = endTaskName + "_" + taskType;
        taskingMap.set(taskNameEnd,false);
    }

    private static void createAdvTask(JsonObject advData) {

        String advType = ULTool.GetJsonVal(advData, "type", "");
        if("splash".equals(advType))
            return;

        // Reads "adv_timeout" from config in milliseconds, default 60000, so the trigger fires
        // that long after now.
        int delayTime = ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "adv_timeout", 60000);
        // Cancelling by name first keeps one pending timer per ad type; a repeated request
        // restarts the countdown.
        ScheduledManager.getInstance().cancel(advType);

        SimpleTrigger task = new SimpleTrigger(advType, new Date(System.currentTimeMillis() + delayTime), new Job() {
            @Override
            public void execute(Trigger trigger) {
                ULCallBackManager.getInstance().CallBackEntry("", advType, ULCallBackManager.CallBackType.timeout, advData);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), "", advType, "failed", "广告播放超时"));
                // Removes the fired trigger from the manager by its own name.
                ScheduledManager.getInstance().cancel(trigger.getName());

            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    private static void stopAdvTask(JsonObject data) {
        JsonObject tempData = ULTool.GetJsonValObject(data,"advData",null);
        // A reply with no advData or type cancels the name "null".
        String type = ULTool.GetJsonVal(tempData,"type","null");
        ScheduledManager.getInstance().cancel(type);
    }


    private static void createPayTask(final JsonObject payData) {
        // Only one payment timer exists at a time; a new request replaces the pending one.
        ScheduledManager.getInstance().cancel("openPay");

        SimpleTrigger task = new SimpleTrigger("openPay", new Date(System.currentTimeMillis() + 60 * 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                JsonObject jsonParms = new JsonObject();
                // code 2 marks a timeout, unlike the success code 1 that ULUmeng checks.
                jsonParms.add("code", 2);
                jsonParms.add("msg", "支付超时");

                jsonParms.add("payData", payData);
                NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);

                JsonObject object = payData.asObject();
                String payId = object.get("payId").asString();
                JsonObject config_obj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "base_pay_info", null);
                config_obj = ULTool.GetJsonValObject(config_obj,payId,null) ;
                String szGold = ULTool.GetJsonVal(config_obj, "price", "0");
                // Price is in hundredths, so "600" gives 6.0. payData must hold a string "payId"
                // or this block throws.
                float amount = Float.valueOf(szGold) / 100f;
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(2), "", "", String.valueOf(amount), "支付超时"));
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    private static void stopPayTask() {
        ScheduledManager.getInstance().cancel("openPay");
    }
}
