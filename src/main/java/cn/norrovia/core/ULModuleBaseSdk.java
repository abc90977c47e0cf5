/*
 * Base for payment and exit modules: each instance listens for prepare events, and when one fires
 * it registers, through once, a handler for the real pay or exit event at its ulPriority. That
 * handler passes the request to onOpenPay or onExitGame. Subclasses report back with payResult and
 * exitGameResult. A failed or cancelled payment, or a confirmed exit, is dispatched again for
 * another module; when none takes it, the result goes to the game over JsonRpcCall, or the app
 * shuts down.
 */
package cn.norrovia.core;

import cn.norrovia.core.myinterface.ULISdk;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * baseSDK 添加了支付与退出的顺序设置。
 *
 */
public abstract class ULModuleBaseSdk extends ULModuleBase implements ULISdk {
    /**
     * Defaults used until init() overwrites them from the cop JSON; a missing key keeps the same
     * default.
     */
    public static int PAY_PRIORITY_OPERATOR = 1000;
    public static int PAY_PRIORITY_CHANNEL = 100;
    public static int EXIT_PRIORITY_OPERATOR = 100;
    public static int EXIT_PRIORITY_CHANNEL = 1000;

    private static JsonObject basePayInfoObj = null;

    ULEvent.EventCallBack openPayCallback = null;

    ULEvent.EventCallBack exitGameCallback = null;

    public enum sortLoopLevel {
        levelOperator,
        levelThird
    }

    public static void init() {
        getCopPriority();
    }

    private static void getCopPriority(){
        PAY_PRIORITY_OPERATOR = ULTool.GetJsonValInt(ULCop.getCopJsonObject(), "payPriorityOperator", 1000);
        PAY_PRIORITY_CHANNEL = ULTool.GetJsonValInt(ULCop.getCopJsonObject(), "payPriorityChannel", 100);
        EXIT_PRIORITY_OPERATOR = ULTool.GetJsonValInt(ULCop.getCopJsonObject(), "exitPriorityOperator", 100);
        EXIT_PRIORITY_CHANNEL = ULTool.GetJsonValInt(ULCop.getCopJsonObject(), "exitPriorityChannel", 1000);
    }

    public ULModuleBaseSdk() {
        initCallBack();
        setListener();
    }


    public static JsonObject getBasePayInfo() {
        if (basePayInfoObj == null) {
            // Cached after the first non-null lookup; if the config has no "base_pay_info", the
            // lookup repeats on every call.
            basePayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "base_pay_info", null);
        }
        return basePayInfoObj;
    }
    /**
     * 获取计费策略
     * @param payId 支付id
     * @return 计费策略 默认为1
     */
    public static int getBasePayInfoPolicy(String payId) {
        // A payId without its own entry, or an entry without "payPolicy", yields policy 1.
        JsonObject payInfo = ULTool.GetJsonValObject(getBasePayInfo(), payId, null);
        if (payInfo != null) {
            return ULTool.GetJsonValInt(payInfo, "payPolicy", 1);
        }
        return 1;
    }

    public enum payState {
        paySuccess,
        payFailed,
        payCancel
    }

    public enum exitState {
        exitConfirm,
        exitCancel
    }

    /**
     * Each handler stops propagation of its event before passing the data to the subclass hook.
     */
    void initCallBack() {
        openPayCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                onOpenPay((JsonValue) pEvent.data);
            }
        };

        exitGameCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                onExitGame((JsonValue) pEvent.data);
            }
        };
    }

    void setListener() {

        // 添加支付事件
        ULEventDispatcher.getInstance().addEventListener("eventPrepareOpenPay", ulPriority.getPayPriority(), new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                prepareOpenPay();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventPrepareExitGame", ulPriority.getExitPriority(), new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                prepareExitGame();
            }
        });

        // Fixed priority -1 and a permanent listener, unlike pay and exit, which are registered
        // through once.
        ULEventDispatcher.getInstance().addEventListener("eventExitGameWithoutThird", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                gameExit((JsonValue) pEvent.data);
            }
        });
    }

    /**
     * Shutdown order: send exit code 1 to the game, cancel outstanding network requests, ask
     * modules to dispose, finish the activity, then end the process.
     */
    private void gameExit(JsonValue data) {
        JsonObject exitInfo = new JsonObject();
        exitInfo.add("code", 1);
        NorroViaManager.JsonRpcCall("/c/exitGame", exitInfo);
        ULOkgoUtils.cancleRequest();
        ULEventDispatcher.getInstance().dispatchEventWith("eventDisposeModule", null);
        NorroViaManager.getGameActivity().finish();
        System.exit(0);
    }

    void prepareOpenPay() {
        ULEventDispatcher.getInstance().once("eventOpenPay", ulPriority.getPayPriority(), openPayCallback);
    }

    void prepareExitGame() {
        ULEventDispatcher.getInstance().once("eventExitGame", ulPriority.getExitPriority(), exitGameCallback);
    }

    protected void payResult(payState state, JsonObject payData) {
        String stateName = state.name();
        // Dropping the three-letter "pay" prefix and lowercasing gives "success", "failed" or
        // "cancel", which the switch below matches.
        String resultStr = stateName.substring(3, stateName.length()).toLowerCase();
        //支付结果
        onPayResult(state);
        // 支付成功
        if (state == payState.paySuccess) {
            JsonObject jsonParms = new JsonObject();
            jsonParms.add("payData", payData);
            jsonParms.add("code", 1);
            jsonParms.add("msg", "支付成功");
            NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
        }
        //支付失败或取消
        if (state == payState.payFailed || state == payState.payCancel) {
            // 交给下一个支付组件 没有组件处理时返回结果
            if (!ULEventDispatcher.getInstance().dispatchEventWith("eventOpenPay", payData)) {
                String resultMsg = "";
                int resultCode = -2;
                switch (resultStr) {
                    case "failed":
                        resultCode = -1;
                        resultMsg = "支付失败";
                        break;
                    case "cancel":
                        resultCode = 0;
                        resultMsg = "支付取消";
                        break;
                    default:
                }
                JsonObject jsonParms = new JsonObject();
                jsonParms.add("payData", payData);
                jsonParms.add("code", resultCode);
                jsonParms.add("msg", resultMsg);
                NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
            }
        }

    }

    /**
     * Only a confirmed exit does more than call the hook.
     */
    protected void exitGameResult(exitState state, JsonValue parms) {
        onExitGameResult(state);
        // 确认退出
        if (state == exitState.exitConfirm) {
            // The exit is offered to the next module first; the same shutdown as gameExit runs
            // only when none takes it.
            if (!ULEventDispatcher.getInstance().dispatchEventWith("eventExitGame", parms)) {
                JsonObject exitInfo = new JsonObject();
                exitInfo.add("code", 1);
                NorroViaManager.JsonRpcCall("/c/exitGame", exitInfo);
                ULOkgoUtils.cancleRequest();
                ULEventDispatcher.getInstance().dispatchEventWith("eventDisposeModule", null);
                NorroViaManager.getGameActivity().finish();
                System.exit(0);
            }
        }
    }

    /**
     * 支付结果 顶层接口
     *
     * @param state 支付状态
     */
    public abstract void onPayResult(payState state);

    /**
     * 退出游戏结果 顶层接口
     *
     * @param state 退出状态
     */
    public abstract void onExitGameResult(exitState state);

    public abstract sortLoopLevel getSortLevel();

    public abstract JsonObject getPayInfoObj();
}
