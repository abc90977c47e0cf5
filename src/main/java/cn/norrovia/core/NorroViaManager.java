/*
 * Acts as the static hub between a game engine and the channel, payment and ad modules. init
 * stores the activity and listener, builds the channel info, sets up the timeout, channel and ad
 * helpers, creates the configured modules and may open a splash ad itself. The engine sends JSON
 * commands into JsonAPI, which routes them to openPay, exitGame, openAdv or ULEventDispatcher
 * events. Replies leave through JsonRpcCall as JSON strings handed to sdkListener on the main
 * thread, and those produced before the engine sends "/c/setVersion" wait in msgList until then.
 * init must run first, since the queue, activity and listener are set only there.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.utils.ULTimeOut;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULVerifyPayStatus;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    public static ArrayList<Class<?>> moduleClassList = null;
    public static ArrayList<Object> moduleObjectList = null;

    /**
     * Built once by init from the activity and the config files; if a step throws, the keys added
     * before it are kept. Sent to the engine on "/c/setVersion" and read again by exitGame.
     */
    public static JsonObject baseChannelInfo = null;
    private static Activity gameActivity;
    /**
     * Receives every outgoing message as a JSON string, but only once isInit is true.
     */
    public static NorroViaListener sdkListener;
    /**
     * Messages produced while isInit is false, kept in the order their runnables ran on the main
     * thread.
     */
    private static ArrayList<String> msgList;
    /**
     * Turned on only by the "/c/setVersion" command; nothing here sets it back to false.
     */
    private static boolean isInit = false;

    /**
     * Must run before any other method here. msgList is created first because every JsonRpcCall
     * from then on may queue into it.
     */
    public static void init(Activity activity, NorroViaListener listener) {
        msgList = new ArrayList<>();
        // Stored before ResultChannelInfo runs below, which reads the activity through
        // getGameActivity for the uuid and package version.
        gameActivity = activity;
        sdkListener = listener;
        baseChannelInfo = ResultChannelInfo();//存储核心配置，init时执行
        // 初始化超时检测util,不可删除
        ULTimeOut.initTimeOut();
        //初始化渠道信息
        ULModuleBaseSdk.init();
        //初始化广告信息
        ULModuleBaseAdv.init();
        // 初始化分渠道负责的插件配置信息，不可删除
        try {
            // Failures while creating modules are caught here so init still reaches the splash
            // check below.
            initModuleClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //自动触发广告逻辑
        boolean isCopCloseSplash = ULTool.GetJsonValBoolean(ULCop.getCopJsonObject(), "isCloseSplash", true);//获取是否自动触发
        // The key defaults to true, so a splash ad opens here only when the cop config sets
        // isCloseSplash to false explicitly.
        if (!isCopCloseSplash) {
            // Same shape as the data of an engine "/c/openAdv" command, so openAdv treats it like
            // a request from the game.
            JsonObject json = new JsonObject();
            json.set("type", "splash");
            openAdv(json);
        }
    }

    /**
     * Creates one instance per name in ULConfig.getModuleList(), using the prefix
     * "cn.norrovia.module.sdk.". For example, the name "Foo" loads cn.norrovia.module.sdk.Foo. A missing
     * class is skipped, so both lists stay the same length and index-aligned. A missing no-arg
     * constructor, or one that throws, aborts the rest of the loop.
     */
    public static void initModuleClass() throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            InstantiationException {

        // Both lists are replaced on each call, so calling this again drops the earlier module
        // instances.
        moduleClassList = new ArrayList<>();
        moduleObjectList = new ArrayList<>();
        String[] moduleNameList = ULConfig.getModuleList();
        for (String moduleName : moduleNameList) {
            String className = ULConfig.MODULE_SDK_CLASS_PACKAGE + moduleName;
            Class objClass;
            try {
                objClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            moduleClassList.add(objClass);
            // Needs a public no-argument constructor, since getConstructor finds only public ones.
            Object obj = objClass.getConstructor().newInstance();
            moduleObjectList.add(obj);
        }
    }

    /**
     * Null until init has run.
     */
    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Parses a JSON object holding a string cmd and an optional data value, and passes data on
     * unchanged. For example {"cmd":"/c/openAdv","data":{"type":"video"}} calls openAdv with
     * {"type":"video"}. Always returns an empty string; any answer reaches the engine later
     * through JsonRpcCall.
     */
    public static String JsonAPI(String paramInJson) {
        ULLog.e(TAG, "JsonAPI:" + paramInJson);
        JsonObject json = JsonObject.readFrom(paramInJson);
        String cmd = json.get("cmd").asString();
        JsonValue data = json.get("data");
        switch (cmd) {
            case "/c/openPay": {
                openPay(data);
            }
            break;
            case "/c/exitGame": {
                exitGame(data);
            }
            break;
            case "/c/openAdv": {
                openAdv(data);
            }
            break;
            // isInit is set before anything else so the channel info posted below is delivered
            // rather than queued. The queued messages are sent synchronously on this thread before
            // that post, so the engine receives them ahead of the channel info.
            case "/c/setVersion": {//用于作为游戏引擎的初始化回调
                ULLog.e(TAG, "baseChannelInfo:" + baseChannelInfo);
                isInit = true;
                JsonRpcCallQueue();
                JsonRpcCall("/c/channelInfoResult", baseChannelInfo);
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenReissue", null);
            }
            break;
            case "/c/openShare": {
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenShare", data);
            }
            break;
            case "/c/ulWebView": {
                ULWebView.ulWebView(data);
            }
            break;
            case "/c/openUlMoreGame": {
                ULMoreGame.showMoreGame();
            }
            break;
            // Commands not listed above go to event listeners as the whole original string, not
            // just data.
            default: {
                ULLog.e(TAG, "CMD----->>>>" + cmd);
                ULEventDispatcher.getInstance().dispatchEventWith("eventOnJsonAPI", paramInJson);
            }
            break;
        }
        return "";
    }

    /**
     * Builds the object the engine receives as "/c/channelInfoResult": device and package details
     * from the activity, channel name and cop channel id from the config (defaulting to "common"
     * and "-1"), the more-game flag from the cop config, the library version, and the whole cop
     * config as a string under copInfo. isWebView is always true. On an exception the object comes
     * back with whatever keys were added before it.
     */
    public static JsonObject ResultChannelInfo() {
        JsonObject channelInfoObj = null;
        try {
            channelInfoObj = new JsonObject();
            String subChannel = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "channel_name", "common");
            channelInfoObj.add("uuid", ULTool.getUUID(getGameActivity()));
            channelInfoObj.add("sdcardPath", ULTool.getExternalStoragePath());
            channelInfoObj.add("packageVersion", ULTool.getVersion(getGameActivity()));
            channelInfoObj.add("subChannel", subChannel);
            boolean isUlMoreGame = ULTool.GetJsonValBoolean(ULCop.getCopJsonObject(), "ulMoreGame", false);
            channelInfoObj.add("isMoreGame", isUlMoreGame);
            channelInfoObj.add("copChannelId", ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "cop_channel_id", "-1"));
            channelInfoObj.set("isWebView", true);
            channelInfoObj.set("norroviaVersion", ULConfig.NORROVIA_VERSION);
            channelInfoObj.set("copInfo", ULCop.getCopJsonObject().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInfoObj;
    }

    public static void JsonRpcCall(String cmd, final JsonValue dataObj) {
        // Runs on the caller's thread before anything is posted; the message itself is assembled
        // and delivered later on the main thread.
        ULVerifyPayStatus.RefreshStatus(cmd,dataObj);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // For example, cmd "/c/lifeCycle" with {"lifeCycle":"onStart"} becomes
                // {"cmd":"/c/lifeCycle","data":{"lifeCycle":"onStart"}}.
                final JsonObject rpcCallJsonObj = new JsonObject();
                rpcCallJsonObj.add("cmd", cmd);
                rpcCallJsonObj.add("data", dataObj);
                ULLog.e(TAG, "JsonRpcCall:" + rpcCallJsonObj.toString());
                // Listeners see every message, including those about to be queued.
                ULEventDispatcher.getInstance().dispatchEventWith("eventOnJsonRpcCall", rpcCallJsonObj.toString());
                // isInit is checked when the runnable runs, not when it was posted, so a message
                // posted before setVersion but run after it goes straight to the listener.
                if (!isInit) {
                    msgList.add(rpcCallJsonObj.toString());
                    return;
                }
                sdkListener.onResponse(rpcCallJsonObj.toString());
            }
        });
    }

    /**
     * Replays queued messages in insertion order, calling the listener on the current thread
     * rather than posting.
     */
    private static void JsonRpcCallQueue() {
        if (msgList.size() == 0) return;
        for (String msg : msgList) {
            ULLog.e(TAG, "JsonRpcCallQueue:" + msg);
            sdkListener.onResponse(msg);
        }
    }

    /**
     * Variant taking JSON text. parms must hold a JSON object; it is parsed here on the caller's
     * thread, so bad text throws before anything is posted, and parsed again inside the runnable
     * to build the message.
     */
    public static void JsonRpcCall(String cmd, final String parms) {
        ULVerifyPayStatus.RefreshStatus(cmd,JsonObject.readFrom(parms));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                final JsonObject rpcCallJsonObj = new JsonObject();
                rpcCallJsonObj.add("cmd", cmd);
                rpcCallJsonObj.add("data", JsonObject.readFrom(parms));
                ULLog.e(TAG, "JsonRpcCall:" + rpcCallJsonObj.toString());
                ULEventDispatcher.getInstance().dispatchEventWith("eventOnJsonRpcCall", rpcCallJsonObj.toString());
                if (!isInit) {
                    msgList.add(rpcCallJsonObj.toString());
                    return;
                }
                sdkListener.onResponse(rpcCallJsonObj.toString());
            }
        });
    }

    // 支付
    public static void openPay(JsonValue parms) {
        // Pay data must be an object with a string payId. When VerifyStatus rejects it nothing
        // else happens: no timeout task starts and no event is sent.
        ULLog.e(TAG + "，openPay");
        if (!ULVerifyPayStatus.VerifyStatus(parms)) {
            ULLog.e(TAG, "JsonAPI stop run next step! because ULVerifyPayStatus is False!");
        } else {
            ULTimeOut.startCmds("openPay", parms);
            String payId = parms.asObject().get("payId").asString();
            int payPolicy = ULModuleBaseSdk.getBasePayInfoPolicy(payId);//获取当前payId调用策略
            // Policy 2 sends only eventOpenULPay; any other value, such as 0 or 1, sends
            // eventPrepareOpenPay and then eventOpenPay with the same data, in that order.
            switch (payPolicy) {
                case 2:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenULPay", parms);
                    break;
                default:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareOpenPay", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenPay", parms);
                    break;
            }
        }
    }

    // 广告流程
    /**
     * @param parms 传入的参数
     */
    public static void openAdv(JsonValue parms) {
        // Data must be an object; its type picks the event pair. A request made while a timeout
        // task for the same ad is still active is refused before any state changes.
        ULLog.e(TAG, "openAdv");
        //判断当前超时任务中是否存在对应广告的检测，如存在，拒绝执行。
        if (ULTimeOut.getTaskState(parms.asObject())) {
            ULLog.e("ULTimeOut", "广告展示中,请勿重复展示!");
        } else {
            // An accepted request starts its timeout task and callback queue before its type is
            // checked.
            ULTimeOut.startCmds("openAdv", parms);
            //初始化回调队列
            ULCallBackManager.getInstance().CallBackInit(parms.asObject());
            //统计广告请求次数
            String advType = ULTool.GetJsonVal(parms.asObject(), "type", "");
            // Counts the request under its type for every accepted request, including an unknown
            // or missing type.
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "", advType, "totalAdvRequest", ""));
            // Stays -1 for a type not listed below, such as the empty string used when type is
            // missing; then no show event is sent, though the timeout task and callback queue
            // above were already set up.
            int advIndex = -1;
            switch (advType) {
                case "splash":
                    advIndex = 0;
                    break;
                case "video":
                    advIndex = 1;
                    break;
                case "banner":
                    advIndex = 2;
                    break;
                case "interstitial":
                    advIndex = 3;
                    break;
                case "urladv":
                    advIndex = 4;
                    break;
            }
            // Each known type sends its prepare event first, then its show event, with the same
            // data. For example "banner" gives index 2 and fires eventPrepareShowBannerAdv then
            // eventShowBannerAdv.
            switch (advIndex) {
                case 0:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowSplashAdv", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowSplashAdv", parms);
                    break;
                case 1:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowVideoAdv", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowVideoAdv", parms);
                    break;
                case 2:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowBannerAdv", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowBannerAdv", parms);
                    break;
                case 3:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowIntersititialAdv", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowIntersititialAdv", parms);
                    break;
                case 4:
                    ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowUrlAdv", parms);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowUrlAdv", parms);
                    break;
            }
        }
    }


    // Activity 生命周期 start
    public static void onCreate() {
    }

    /**
     * Each lifecycle hook first dispatches its local event, then reports the hook name to the
     * engine as "/c/lifeCycle"; before the engine is ready these reports wait in msgList.
     */
    public static void onStart() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnStart", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onStart");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onResume() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnResume", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onResume");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onPause() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnPause", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onPause");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onStop() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnStop", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onStop");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onRestart() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnRestart", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onRestart");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onDestroy() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnDestroy", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onDestroy");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    /**
     * Listeners get requestCode, resultCode and the intent as an Object array in that order; the
     * engine is told only the hook name.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] dataObj = new Object[]{requestCode, resultCode, data};
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnActivityResult", dataObj);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onActivityResult");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onBackPressed() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnBackPressed", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onBackPressed");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    /**
     * The configuration reaches event listeners only; the engine gets just the hook name, as with
     * the intent in onNewIntent.
     */
    public static void onConfigurationChanged(Configuration configuration) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnConfigurationChanged", configuration);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onConfigurationChanged");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onAttachedToWindow() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnAttachedToWindow", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onAttachedToWindow");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onNewIntent(Intent intent) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnNewIntent", intent);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onNewIntent");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }
    // Activity 生命周期 end

    public static void exitGame(JsonValue parms) {
        // 0 是否使用第三方退出
        boolean isThirdExit = ULTool.GetJsonValBoolean(baseChannelInfo, "isThirdExit", false);
        // 1 执行退出逻辑
        if (isThirdExit) {
            // Taken when baseChannelInfo holds isThirdExit true. ResultChannelInfo does not add
            // that key, so it has to be put on the shared object elsewhere for this branch to run.
            ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareExitGame", parms);
            ULEventDispatcher.getInstance().dispatchEventWith("eventExitGame", parms);
        } else {
            // Default path, taken when isThirdExit is missing or false.
            ULEventDispatcher.getInstance().dispatchEventWith("eventExitGameWithoutThird", parms);
        }
    }
}
