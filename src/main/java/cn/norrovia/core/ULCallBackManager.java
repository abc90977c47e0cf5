/*
 * Turns the stream of ad callbacks for four slots (splash, video, banner, interstitial) into one
 * outcome per showing. CallBackEntry drops null data and any callback for a slot whose refuse flag
 * is set. Otherwise it records the callback in that slot's list and hands it to CallBackManager.
 * There, clicked, close, timeout and failed end the series; other types are only recorded. An
 * ending sends results through CallBackExit as a JSON-RPC call and/or dispatches
 * eventULAccountTask events, then CallBackListClear empties the list and sets the refuse flag. The
 * slot stays closed until CallBackInit resets that flag.
 */
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

/**
 * 广告回调总规范类
 */

public class ULCallBackManager {

    private static final String TAG = "ULCallBackManager";
    private static ULCallBackManager instance;

    /**
     * One list per slot, holding the callbacks received since the slot last ended;
     * CallBackListClear empties them.
     */
    private ArrayList<CallBack> SplashCallBackList;
    private ArrayList<CallBack> InterCallBackList;
    private ArrayList<CallBack> VideoCallBackList;
    private ArrayList<CallBack> BannerCallBackList;

    /**
     * Starts false, so a slot accepts callbacks before any CallBackInit. CallBackListClear sets it
     * to true, and only CallBackInit sets it back.
     */
    private boolean splashRefuseCallBack;//是否不再接受后续回调,true-不再接受后续回调,false-可以接受后续回调
    private boolean interRefuseCallBack;
    private boolean videoRefuseCallBack;
    private boolean bannerRefuseCallBack;

    // 对外提供ULCallBackManager实例的方法
    public static ULCallBackManager getInstance() {
        // Created lazily on first use, so every caller of getInstance shares one set of lists and
        // flags.
        if (instance == null) {
            instance = new ULCallBackManager();
        }
        return instance;
    }

    /**
     * The constructor is public, so an instance built directly has its own lists and flags,
     * separate from the getInstance one.
     */
    public ULCallBackManager() {
        if (SplashCallBackList == null) {
            SplashCallBackList = new ArrayList<>();
        }
        if (InterCallBackList == null) {
            InterCallBackList = new ArrayList<>();
        }
        if (VideoCallBackList == null) {
            VideoCallBackList = new ArrayList<>();
        }
        if (BannerCallBackList == null) {
            BannerCallBackList = new ArrayList<>();
        }
    }

    /**
     * 回调总控制方法
     *
     * @param className    类名（eventData.getClassName()）
     * @param advType      模块
     * @param callBackType 回调状态
     * @param data         透传字段(jsonData)
     */
    public void CallBackEntry(String className, String advType, CallBackType callBackType, final JsonObject data) {

        ULLog.e(TAG, "CallBackEntry===advType:" + advType + ";callBackType:" + callBackType.name());

        // Null data returns before recording, so it neither adds to the slot's series nor ends it.
        if (data == null) {
            ULLog.e(TAG, "无效回调直接返回!");
            return;
        }

        //广告统一处理
        switch (advType) {

            case "splash":
                //该广告位已结束本次回调时，不再接受后续回调
                if (splashRefuseCallBack) {
                    ULLog.e(TAG, "不再接受后续回调!");
                    return;
                }
                // The callback is recorded before CallBackManager runs, so the list it inspects
                // already includes the current callback.
                SplashCallBackList.add(new CallBack(callBackType, data));
                CallBackManager(className, advType, callBackType, data);
                break;
            case "video":
                //同上逻辑分析（下同）
                if (videoRefuseCallBack) {
                    ULLog.e(TAG, "不再接受后续回调!");
                    return;
                }
                VideoCallBackList.add(new CallBack(callBackType, data));
                CallBackManager(className, advType, callBackType, data);
                break;
            case "banner":
                //同上逻辑分析（下同）
                if (bannerRefuseCallBack) {
                    ULLog.e(TAG, "不再接受后续回调!");
                    return;
                }
                BannerCallBackList.add(new CallBack(callBackType, data));
                CallBackManager(className, advType, callBackType, data);
                break;
            case "interstitial":
                //同上逻辑分析（下同）
                if (interRefuseCallBack) {
                    ULLog.e(TAG, "不再接受后续回调!");
                    return;
                }
                InterCallBackList.add(new CallBack(callBackType, data));
                CallBackManager(className, advType, callBackType, data);
                break;
            // Unknown ad types are neither recorded nor handled.
            default:
                break;
        }
    }

    /**
     * 回调结果管理,只有一个回调,多个回调相当一个ready,没有则两个都发,有则根据show回调来发
     *
     * @param className    类名
     * @param advType      广告模块
     * @param callBackType 回调状态
     * @param advData      回调jsonData
     */
    private void CallBackManager(String className, String advType, CallBackType callBackType, final JsonObject advData) {
        // Only clicked, close, timeout and failed end a series. success, cancel, ready and show
        // just stay recorded in the list, where a later close looks for show.
        switch (advType) {
            case "splash":
                // Splash never reports through CallBackExit; it only emits account task events.
                if (callBackType == CallBackType.clicked) {
                    // Clearing before dispatch sets the refuse flag first, so a splash callback
                    // arriving while listeners run is dropped.
                    CallBackListClear(advType);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "clicked", ""));
                } else {
                    ArrayList<CallBack> list = SplashCallBackList;
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    // For example, splash callbacks ready, show and close leave a list containing
                    // show, so success is dispatched. Ready then close only clears the slot.
                    if (callBackType == CallBackType.close) {
                        ArrayList<CallBackType> CallBackTypeList = new ArrayList<>();
                        for (CallBack callback : list) {
                            CallBackTypeList.add(callback.getType());
                        }

                        if (CallBackTypeList.contains(CallBackType.show)) {
                            CallBackListClear(advType);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                        } else {
                            CallBackListClear(advType);
                        }
                    } else if (callBackType == CallBackType.timeout) {
                        CallBackListClear(advType);
                    } else if (callBackType == CallBackType.failed) {
                        CallBackListClear(advType);
                    }
                }
                break;
            case "video":

                // A click counts as a successful showing. Code 2 is sent and then code 1, and
                // clearing means a close that follows the click is ignored.
                if (callBackType == CallBackType.clicked) {
                    CallBackExit(2,"show adv clicked",advData);
                    CallBackExit(1,"show adv success",advData);
                    CallBackListClear(advType);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "clicked", ""));
                } else {
                    ArrayList<CallBack> list = VideoCallBackList;
                    if (list == null || list.size() == 0) {
                        return;
                    } else {
                        // For example, ready, show, close gives the list [ready, show, close],
                        // which contains show, so code 1 is sent and the success event is
                        // dispatched.
                        if (callBackType == CallBackType.close) {
                            ArrayList<CallBackType> CallBackTypeList = new ArrayList<>();
                            for (CallBack callback : list) {
                                CallBackTypeList.add(callback.getType());
                            }

                            if (CallBackTypeList.contains(CallBackType.show)) {
                                CallBackExit(1,"show adv success",advData);
                                CallBackListClear(advType);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                            } else {
                                // A close with no show recorded (for example ready then close)
                                // reports code 0 and dispatches no account event.
                                CallBackExit(0,"show adv failed",advData);
                                CallBackListClear(advType);
                            }
                        } else if (callBackType == CallBackType.timeout) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        } else if (callBackType == CallBackType.failed) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        }
                    }
                }
                break;
            case "banner":

                // Same outcome rules and codes as the video case.
                if (callBackType == CallBackType.clicked) {
                    CallBackExit(2,"show adv clicked",advData);
                    CallBackExit(1,"show adv success",advData);
                    CallBackListClear(advType);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "clicked", ""));
                } else {
                    ArrayList<CallBack> list = BannerCallBackList;
                    if (list == null || list.size() == 0) {
                        return;
                    } else {
                        if (callBackType == CallBackType.close) {
                            ArrayList<CallBackType> CallBackTypeList = new ArrayList<>();
                            for (CallBack callback : list) {
                                CallBackTypeList.add(callback.getType());
                            }

                            if (CallBackTypeList.contains(CallBackType.show)) {
                                CallBackExit(1,"show adv success",advData);
                                CallBackListClear(advType);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                            } else {
                                CallBackExit(0,"show adv failed",advData);
                                CallBackListClear(advType);
                            }
                        } else if (callBackType == CallBackType.timeout) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        } else if (callBackType == CallBackType.failed) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        }
                    }
                }
                break;
            case "interstitial":

                // Same outcome rules and codes as the video case.
                if (callBackType == CallBackType.clicked) {
                    CallBackExit(2,"show adv clicked",advData);
                    CallBackExit(1,"show adv success",advData);
                    CallBackListClear(advType);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "clicked", ""));
                } else {
                    ArrayList<CallBack> list = InterCallBackList;
                    if (list == null || list.size() == 0) {
                        return;
                    } else {
                        if (callBackType == CallBackType.close) {
                            ArrayList<CallBackType> CallBackTypeList = new ArrayList<>();
                            for (CallBack callback : list) {
                                CallBackTypeList.add(callback.getType());
                            }

                            if (CallBackTypeList.contains(CallBackType.show)) {
                                CallBackExit(1,"show adv success",advData);
                                CallBackListClear(advType);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), className, advType, "success", ""));
                            } else {
                                CallBackExit(0,"show adv failed",advData);
                                CallBackListClear(advType);
                            }
                        } else if (callBackType == CallBackType.timeout) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        } else if (callBackType == CallBackType.failed) {
                            CallBackExit(0,"show adv failed",advData);
                            CallBackListClear(advType);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回广告结果方法
     *
     * @param code       回调状态码
     * @param msg        回调状态信息
     * @param jsonParams 透传字段(jsonData)
     */
    private void CallBackExit(int code, String msg, final JsonObject jsonParams) {
        ULLog.e(TAG, "CallBackExit");
        // Builds the payload {code, msg, advData} and passes the callback's data through as
        // advData. Codes used here are 0 for failed, 1 for success and 2 for clicked.
        final JsonObject jsonParms = new JsonObject();
        jsonParms.add("code", code);
        jsonParms.add("msg", msg);
        jsonParms.add("advData", jsonParams);
        NorroViaManager.JsonRpcCall(ULCmd.REMSG_CMD_ADVSHOWRESULT, jsonParms);
    }

    /**
     * 按广告类型重置回调接受标志，使该广告位可以重新接受回调
     *
     * @param advData 广告数据(jsonData)
     */
    public void CallBackInit(JsonObject advData) {

        // The slot is chosen by the data's "type" value. A missing or unknown type matches no case
        // and leaves every flag unchanged.
        String advType = ULTool.GetJsonVal(advData, "type", "");

        switch (advType) {
            case "splash":
                //该广告位下数据没有关闭回调标志
                splashRefuseCallBack = false;
                break;
            case "video":
                videoRefuseCallBack = false;
                break;
            case "banner":
                bannerRefuseCallBack = false;
                break;
            case "interstitial":
                interRefuseCallBack = false;
                break;
            default:
                break;
        }
    }

    /**
     * Called on every ending. It empties the slot's list and closes the slot in one step, so a new
     * showing needs CallBackInit first.
     */
    private void CallBackListClear(String advType) {
        //该广告位下数据有关闭回调标志,不再接受该数据下的回调
        switch (advType) {
            case "splash":
                splashRefuseCallBack = true;
                SplashCallBackList.clear();
                break;
            case "video":
                videoRefuseCallBack = true;
                VideoCallBackList.clear();
                break;
            case "banner":
                bannerRefuseCallBack = true;
                BannerCallBackList.clear();
                break;
            case "interstitial":
                interRefuseCallBack = true;
                InterCallBackList.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs a callback type with its data; this class reads back only the type.
     */
    private class CallBack {

        private CallBackType type;
        private JsonObject data;

        public CallBack(CallBackType type, JsonObject data) {
            this.type = type;
            this.data = data;
        }

        public CallBackType getType() {
            return type;
        }

        public void setType(CallBackType type) {
            this.type = type;
        }

        public JsonObject getData() {
            return data;
        }

        public void setData(JsonObject data) {
            this.data = data;
        }
    }

    /**
     * CallBackManager acts on clicked, close, timeout and failed, and looks for show in a slot's
     * list. The other values are only recorded.
     */
    public enum CallBackType {
        success, failed, cancel, clicked, close, timeout, ready, show
    }
}
