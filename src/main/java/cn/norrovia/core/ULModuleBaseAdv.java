/*
 * Base for ad modules: cop-config strings, split on "_", become per-type show-rank maps and
 * probability maps, which isShowAdv and setAdvPriority read. Each instance listens for "prepare"
 * events; one makes it register, through once, a handler for the matching show event, which stores
 * the request and calls the subclass's show method. Subclasses report results through the show*
 * helpers, which forward to ULCallBackManager. On failure the stored request is dispatched again
 * for another module, and a failure callback goes out only when no module takes it. init() must
 * run before the static maps are read, since they start null.
 */
package cn.norrovia.core;

import cn.norrovia.core.myinterface.ULIAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Random;

public abstract class ULModuleBaseAdv extends ULModuleBase implements ULIAdv {
    private static final String TAG = "ULModuleBaseAdv";
    /**
     * Raw config lists, one entry per "_"-separated item; a missing or empty key yields a single
     * empty string, which the map builders treat as no entries.
     */
    private static String[] splashAdvArray = null;
    private static String[] videoAdvArray = null;
    private static String[] bannerAdvArray = null;
    private static String[] interAdvArray = null;
    private static String[] urlAdvArray = null;
    /**
     * Probability strings, matched by index to the ad names in the corresponding *AdvArray.
     */
    private static String[] splashProArray = null;
    private static String[] videoProArray = null;
    private static String[] bannerProArray = null;
    private static String[] interProArray = null;
    private static String[] urlProArray = null;
    /**
     * Ad name to show rank for each type; null until init() runs.
     */
    public static HashMap<String, Integer> splashShowMap = null;
    public static HashMap<String, Integer> videoShowMap = null;
    public static HashMap<String, Integer> bannerShowMap = null;
    public static HashMap<String, Integer> interShowMap = null;
    public static HashMap<String, Integer> urlShowMap = null;
    /**
     * Ad name to probability percent, kept as text and parsed only in isShowAdv.
     */
    public static HashMap<String, String> splashProMap = null;
    public static HashMap<String, String> videoProMap = null;
    public static HashMap<String, String> bannerProMap = null;
    public static HashMap<String, String> interProMap = null;
    public static HashMap<String, String> urlProMap = null;


    // 开屏广告显示
    private ULEvent.EventCallBack showSplashAdvCallback = null;

    // 视频广告显示
    private ULEvent.EventCallBack showVideoAdvCallback = null;

    // banner广告显示
    private ULEvent.EventCallBack showBannerAdvCallback = null;

    // 插页广告显示
    private ULEvent.EventCallBack showInterstitialAdvCallback = null;

    // url广告显示
    private ULEvent.EventCallBack showUrlAdvCallback = null;

    /**
     * 广告 类型
     *
     */
    public enum advType {
        typeSplash, // 开屏
        typeVideo,//视频
        typeBanner, // banner
        typeInterstitial, // 插页
        /**
         * Callbacks receive the constant name without its "type" prefix, lowercased, e.g. typeGift
         * gives "gift"; only splash, video, banner, interstitial and url have show events and are
         * handed on to another module on failure.
         */
        typeGift,
        typeNative,
        typeIcon,
        typeUrl//H5广告
    }
    /**
     * Both string lists are read first, because the probability maps are keyed by names from the
     * show lists.
     */
    private static void initAdvList() {
        //获取开关设置
        initAdvShowList();
        //获取概率设置
        initAdvProList();
        // Fresh maps on each call, so a repeated init() drops entries from an older config rather
        // than merging with them.
        splashShowMap = new HashMap<String, Integer>();
        videoShowMap = new HashMap<String, Integer>();
        bannerShowMap = new HashMap<String, Integer>();
        interShowMap = new HashMap<String, Integer>();
        urlShowMap = new HashMap<String, Integer>();
        //将数组写成Map
        initAdvShowMap(splashShowMap, splashAdvArray);
        initAdvShowMap(videoShowMap, videoAdvArray);
        initAdvShowMap(bannerShowMap, bannerAdvArray);
        initAdvShowMap(interShowMap, interAdvArray);
        initAdvShowMap(urlShowMap, urlAdvArray);
        splashProMap = new HashMap<String, String>();
        videoProMap = new HashMap<String, String>();
        bannerProMap = new HashMap<String, String>();
        interProMap = new HashMap<String, String>();
        urlProMap = new HashMap<String, String>();
        //将数组写成Map
        initAdvProMap(splashProMap, splashAdvArray, splashProArray);
        initAdvProMap(videoProMap, videoAdvArray, videoProArray);
        initAdvProMap(bannerProMap, bannerAdvArray, bannerProArray);
        initAdvProMap(interProMap, interAdvArray, interProArray);
        initAdvProMap(urlProMap, urlAdvArray, urlProArray);
    }

    /**
     * 广告概率数组
     */
    private static void initAdvProList() {
        String splashProStr = "";
        String bannerProStr = "";
        String interProStr = "";
        String videoProStr = "";
        String urlProStr = "";
        JsonObject copJsonObject = ULCop.getCopJsonObject();
        if (!"{}".equals(copJsonObject) && copJsonObject != null) {
            splashProStr = ULTool.GetJsonVal(copJsonObject, "splashshowprobability", "");
            bannerProStr = ULTool.GetJsonVal(copJsonObject, "bannershowprobability", "");
            interProStr = ULTool.GetJsonVal(copJsonObject, "intershowprobability", "");
            videoProStr = ULTool.GetJsonVal(copJsonObject, "videoshowprobability", "");
            urlProStr = ULTool.GetJsonVal(copJsonObject, "urlshowprobability", "");
        }
        // split on an empty string returns one empty element, and trailing empty items are
        // dropped, so "50_20_" gives ["50","20"].
        splashProArray = splashProStr.split("_");
        videoProArray = videoProStr.split("_");
        bannerProArray = bannerProStr.split("_");
        interProArray = interProStr.split("_");
        urlProArray = urlProStr.split("_");
    }

    /**
     * 广告开关数组
     */
    private static void initAdvShowList() {
        String splashAdvStr = "";
        String interAdvStr = "";
        String videoAdvStr = "";
        String bannerAdvStr = "";
        String urlAdvStr = "";
        JsonObject copJsonObject = ULCop.getCopJsonObject();
        if (!"{}".equals(copJsonObject)&&copJsonObject!=null) {
            splashAdvStr = ULTool.GetJsonVal(copJsonObject, "advshowsplashlist", "");
            interAdvStr = ULTool.GetJsonVal(copJsonObject, "advshowinterlist", "");
            videoAdvStr = ULTool.GetJsonVal(copJsonObject, "advshowvideolist", "");
            bannerAdvStr = ULTool.GetJsonVal(copJsonObject, "advshowbannerlist", "");
            urlAdvStr = ULTool.GetJsonVal(copJsonObject, "advshowurllist", "");
        }
        // Position within each list matters, because initAdvShowMap turns it into rank.
        splashAdvArray = splashAdvStr.split("_");
        videoAdvArray = videoAdvStr.split("_");
        bannerAdvArray = bannerAdvStr.split("_");
        interAdvArray = interAdvStr.split("_");
        urlAdvArray = urlAdvStr.split("_");
    }

    /**
     * 展示顺序map 排在前面的广告值更大
     */
    private static void initAdvShowMap(HashMap<String, Integer> advMap, String[] advArray) {
        // A missing list arrives as [""], so the map stays empty and setAdvPriority then returns
        // -2 for every ad of that type.
        if (advArray.length == 1 && "".equals(advArray[0])) {
            return;
        }
        // Ranks count down from the list length: "A_B_C" gives A=3, B=2, C=1, so earlier ads get
        // larger values. A name listed twice keeps its later, lower rank, because put overwrites
        // the earlier one.
        int advCount = advArray.length;
        for (int i = 0; i < advArray.length; i++) {
            advMap.put(advArray[i], advCount);
            advCount--;
        }
    }
    /**
     * 概率map 缺少概率的广告记为"0"
     */
    private static void initAdvProMap(HashMap<String, String> advProMap, String[] advArray, String[] advProArray) {
        // If either list is empty, nothing is mapped, so isShowAdv returns false for every ad of
        // that type.
        if (
                (advArray.length == 1 && "".equals(advArray[0]))
                        || (advProArray.length == 1 && "".equals(advProArray[0]))
        ) {
            return;
        }
        int advCount = advArray.length;
        for (int i = 0; i < advCount; i++) {
            // Ads past the end of the probability list get "0": ads "A_B_C" with "50_20" map to
            // A=50, B=20, C=0. Extra probabilities past the ad count are ignored.
            if (advProArray.length < advCount && i >= advProArray.length) {
                advProMap.put(advArray[i], "0");
            } else {
                advProMap.put(advArray[i], advProArray[i]);
            }
        }
    }

    /**
     * 广告是否设置展示
     */
    public static boolean isShowAdv(String advName, HashMap<String, String> advProMap) {
        boolean result = false;
        // advProMap must be non-null, so init() must have run first; an ad missing from the map,
        // or mapped to "", is never shown.
        String probability = advProMap.get(advName);
        if ("".equals(probability) || probability == null) {
            return false;
        }
        try {
            int probabilityValue = Integer.parseInt(probability);
            // random is uniform in 1..100 and the ad shows when random is at most the value, so
            // "30" shows about 30% of the time, 100 or more always shows, and 0 or less never
            // does.
            int random = new Random().nextInt(100) + 1;
            if ((probabilityValue - random) >= 0) {
                result = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Callbacks are created before the listeners are registered, so a prepare event never passes a
     * null callback to once.
     */
    public ULModuleBaseAdv() {
        initCallBack();
        setListener();
    }

    /**
     * Each callback stops propagation of the show event and keeps its data in the matching field.
     * It then calls the subclass's show method, and showFailed can later re-dispatch the same
     * request.
     */
    private void initCallBack() {
        showSplashAdvCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                splashAdvData = (JsonValue) pEvent.data;
                showSplashAdv(splashAdvData);
            }
        };
        showVideoAdvCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                videoAdvData = (JsonValue) pEvent.data;
                showVideoAdv(videoAdvData);
            }
        };
        showBannerAdvCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                bannerAdvData = (JsonValue) pEvent.data;
                showBannerAdv(bannerAdvData);
            }
        };
        showInterstitialAdvCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                interstitialAdvData = (JsonValue) pEvent.data;
                showInterstitialAdv(interstitialAdvData);
            }
        };
        showUrlAdvCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                pEvent.stopImmediatePropagation();
                urlAdvData = (JsonValue) pEvent.data;
                showUrlAdv(urlAdvData);
            }
        };
    }

    /**
     * Returns the rank from the map built by init(), or -2 when the class name is absent; -2 stays
     * below every listed rank, since ranks start at 1.
     */
    public int setAdvPriority(HashMap<String, Integer> advShowMap, String advClassName) {
        if (!advShowMap.containsKey(advClassName)) {
            return -2;
        }
        return advShowMap.get(advClassName);
    }

    /**
     * These listeners are permanent, but each prepare event only registers a one-shot handler
     * through once. Its priority is read again from ulPriority at that moment, so a module
     * receives another show request only after another prepare event.
     */
    private void setListener() {

        // 添加开屏广告展示事件
        int splashAdvPriority = ulPriority.getSplashAdvPriority();
        ULEventDispatcher.getInstance().addEventListener("eventPrepareShowSplashAdv", splashAdvPriority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                ULEventDispatcher.getInstance().once("eventShowSplashAdv",
                        ulPriority.getSplashAdvPriority(),
                        showSplashAdvCallback);
            }
        });
        // 添加视频广告展示事件
        int videoAdvPriority = ulPriority.getVideoAdvPriority();
        ULEventDispatcher.getInstance().addEventListener("eventPrepareShowVideoAdv", videoAdvPriority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                ULEventDispatcher.getInstance().once("eventShowVideoAdv", ulPriority.getVideoAdvPriority(),
                        showVideoAdvCallback);
            }
        });
        // 添加banner广告展示事件
        int bannerAdvPriority = ulPriority.getBannerAdvPriority();
        ULEventDispatcher.getInstance().addEventListener("eventPrepareShowBannerAdv", bannerAdvPriority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                ULEventDispatcher.getInstance().once("eventShowBannerAdv", ulPriority.getBannerAdvPriority(),
                        showBannerAdvCallback);
            }
        });
        // 添加插页广告展示事件
        int interAdvPriority = ulPriority.getInterAdvPriority();
        ULEventDispatcher.getInstance().addEventListener("eventPrepareShowIntersititialAdv", interAdvPriority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                ULEventDispatcher.getInstance().once("eventShowIntersititialAdv", ulPriority.getInterAdvPriority(),
                        showInterstitialAdvCallback);
            }
        });
        // 添加url广告展示事件
        int urlAdvPriority = ulPriority.getUrlAdvPriority();
        ULEventDispatcher.getInstance().addEventListener("eventPrepareShowUrlAdv", urlAdvPriority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent pEvent) {
                ULEventDispatcher.getInstance().once("eventShowUrlAdv", ulPriority.getUrlAdvPriority(),
                        showUrlAdvCallback);
            }
        });
    }

    // 开屏广告数据
    private JsonValue splashAdvData;
    // 视频广告数据
    private JsonValue videoAdvData;
    // banner广告数据
    private JsonValue bannerAdvData;
    // 插页广告数据
    private JsonValue interstitialAdvData;
    // url广告数据
    private JsonValue urlAdvData;

    /**
     * 初始化广告展示顺序与概率列表
     */
    public static void init() {
        initAdvList();
    }

    /**
     * 子类调用 用于回调
     */
    protected void showSuccess(advType type, JsonObject advData) {
        // Dropping the four-letter "type" prefix and lowercasing gives the callback type, e.g.
        // typeSplash becomes "splash".
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        //广告展示成功
        onShowSuccess(type);
        // getClass() is the concrete subclass, so its simple name tells which module reported.
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.success,
                advData);
    }

    /**
     * 子类调用 用于回调
     */
    protected void showFailed(advType type, JsonObject advData, String failedReason) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        // A null reason is sent as an empty string.
        String result = failedReason == null ? "" : failedReason;
        // The account task gets code "3", module name, type, "failed" and the reason before the
        // hook runs and the request is handed on.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3),
                        getClass().getSimpleName(),
                        typeStr,
                        "failed",
                        result));
        //广告展示失败
        onShowFailed(type);
        //交给下一个广告组件展示 没有组件处理时回调失败
        switch (type) {
            // Re-dispatches the request saved by the show callback. A false return is taken to
            // mean no other module took it, and only then is a failure callback sent.
            case typeSplash:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowSplashAdv", splashAdvData)) {
                    ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                            typeStr,
                            ULCallBackManager.CallBackType.failed,
                            advData);
                }
                break;
            case typeVideo:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVideoAdv", videoAdvData)) {
                    ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                            typeStr,
                            ULCallBackManager.CallBackType.failed,
                            advData);
                }
                break;
            case typeBanner:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowBannerAdv", bannerAdvData)) {
                    ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                            typeStr,
                            ULCallBackManager.CallBackType.failed,
                            advData);
                }
                break;
            case typeInterstitial:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowIntersititialAdv", interstitialAdvData)) {
                    ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                            typeStr,
                            ULCallBackManager.CallBackType.failed,
                            advData);
                }
                break;
            case typeUrl:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowUrlAdv", urlAdvData)) {
                    ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                            typeStr,
                            ULCallBackManager.CallBackType.failed,
                            advData);
                }
                break;
            // typeGift, typeNative and typeIcon have no show event, so their failures send no
            // failure callback here.
            default:
                break;
        }
    }

    /**
     * 子类调用 用于回调
     */
    protected void showCancel(advType type, JsonObject advData) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        // A cancel is reported to the account task as "failed" with reason "adv cancel". The
        // callback below still uses type cancel, and the request is not handed to another module.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3),
                        getClass().getSimpleName(),
                        typeStr,
                        "failed",
                        "adv cancel"));
        //广告展示取消
        onShowCancel(type);
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.cancel,
                advData);
    }

    /**
     * 子类调用 用于回调
     */
    protected void showClicked(advType type, JsonObject advData) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.clicked,
                advData);
    }

    /**
     * 子类调用 用于回调
     */
    protected void showAdv(advType type, JsonObject advData) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        // Like showClicked, showReady and showClose, this only forwards to ULCallBackManager; no
        // hook runs and nothing is re-dispatched.
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.show,
                advData);
    }

    /**
     * 子类调用 用于回调
     */
    protected void showReady(advType type, JsonObject advData) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.ready,
                advData);
    }

    /**
     * 子类调用 用于回调
     */
    protected void showClose(advType type, JsonObject advData) {
        String advTypeStr = type.name();
        String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
        ULCallBackManager.getInstance().CallBackEntry(getClass().getSimpleName(),
                typeStr,
                ULCallBackManager.CallBackType.close,
                advData);
    }

    /**
     * 广告展示成功 顶层接口
     */
    public abstract void onShowSuccess(advType type);

    /**
     * 广告展示失败 顶层接口
     */
    public abstract void onShowFailed(advType type);

    /**
     * 广告展示取消 顶层接口
     */
    public abstract void onShowCancel(advType type);
}
