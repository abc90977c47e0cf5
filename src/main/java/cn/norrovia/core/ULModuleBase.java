/*
 * Abstract base for SDK modules. Its constructor runs the subclass's onInitModule, then registers
 * listeners on the ULEventDispatcher singleton, then passes NorroViaManager.baseChannelInfo to
 * onResultChannelInfo. Each listener forwards one named event to the matching hook, casting
 * event.data to the type that hook takes. Lifecycle events are subscribed only when the module
 * also implements ULILifeCycle. Listeners are registered with the priority value current at
 * construction time.
 */
package cn.norrovia.core;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.myinterface.ULIBase;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

/**
 * SDK 模块业务的基本核心类。主要用于模块的定义。
 */
public abstract class ULModuleBase implements ULIBase {
    //优先级默认值 none
    public static final int PRIORITY_NONE = -1;
    /**
     * Read only when listeners are registered in the constructor. A setPriority call changes
     * registration only if made inside onInitModule, which runs just before.
     */
    int priority = PRIORITY_NONE;
    public  ULPriority ulPriority = new ULPriority();

    /**
     * Overridden hooks called here run before the subclass's own field initializers, so those
     * fields still hold default values inside onInitModule and onResultChannelInfo.
     */
    public ULModuleBase() {
        //UL模块初始化。在已经定义好的initModule中，我们处理的业务逻辑。
        onInitModule();
        //模块监听器
        setBaseListener();
        //传入渠道信息
        onResultChannelInfo(NorroViaManager.baseChannelInfo);
    }

    //获取模块优先级值。
    public int getPriority() {
        return priority;
    }

    /**
     * 设置模块优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 注册模块的基础事件监听，实现了ULILifeCycle的模块同时注册生命周期监听。
     */
    void setBaseListener() {
        if (this instanceof ULILifeCycle) {
            setLifeCycleListener();
        }

        ULEventDispatcher.getInstance().addEventListener("eventDisposeModule", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                onDisposeModule();
            }
        });

        //处理JsonAPI监听
        ULEventDispatcher.getInstance().addEventListener("eventOnJsonAPI", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The event data must be a String; any other type fails the cast.
                onJsonAPI((String) event.data);
            }
        });

        //处理Rpc监听
        ULEventDispatcher.getInstance().addEventListener("eventOnJsonRpcCall", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                onJsonRpcCall((String) event.data);
            }
        });
    }

    /**
     * 专门用于处理Activity的生命周期事件
     */
    void setLifeCycleListener(){
        // Called only after the instanceof check in setBaseListener, which is what makes this cast
        // succeed.
        final ULILifeCycle obj = (ULILifeCycle) this;
        ULEventDispatcher.getInstance().addEventListener("eventOnStart", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onStart();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnResume", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onResume();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnPause", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onPause();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnStop", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onStop();
            }
        });


        ULEventDispatcher.getInstance().addEventListener("eventOnRestart", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onRestart();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnDestroy", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onDestroy();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnActivityResult", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The data must be an Object array holding the request code as Integer, the result
                // code as Integer, and the Intent, in that order.
                Object[] dataObj = (Object[]) event.data;
                obj.onActivityResult((Integer) dataObj[0], (Integer) dataObj[1], (Intent) dataObj[2]);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnBackPressed", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onBackPressed();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnConfigurationChanged", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The data must be a Configuration object.
                obj.onConfigurationChanged((Configuration) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnAttachedToWindow", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                obj.onAttachedToWindow();
            }
        });

        //处理Intent
        ULEventDispatcher.getInstance().addEventListener("eventOnNewIntent", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The data must be the Intent to deliver.
                obj.onNewIntent((Intent) event.data);
            }
        });
    }
}
