/*
 * Application subclass that runs startup work in attachBaseContext. It stores itself as a static
 * reference, runs the network, device, config and info initializers, then loads one ULIApplication
 * listener per configured module by reflection. It forwards the attach, create,
 * configuration-change and low-memory callbacks to every listener in load order. The order inside
 * attachBaseContext matters: the static reference must be set before OkgoInit reads it, and the
 * config must be loaded before the module list is built from it.
 */
package cn.norrovia.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULGetDeviceId;
import cn.norrovia.utils.ULOkgoUtils;

import java.util.ArrayList;
import java.util.List;

public class ULApplication extends Application {

    private static final String TAG = "ULApplication";
    /**
     * Set once by setApplication and read through getMApplication.
     */
    private static Application mApplication = null;
    /**
     * Filled only in initFakeApplication. Android calls attachBaseContext before onCreate, so
     * onCreate already sees every listener that loaded.
     */
    private List<ULIApplication> listenerArrayList = new ArrayList<ULIApplication>();

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication listener : listenerArrayList) {
            listener.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication listener : listenerArrayList) {
            listener.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication listener : listenerArrayList) {
            listener.onFakeLowMemory();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files so classes from them, including those loaded by reflection
        // below, can be found.
        MultiDex.install(base);

        setApplication();//须先进行SDK内部赋值

        /*************************  初始化  **************************/
        ULOkgoUtils.OkgoInit(getMApplication());//网络框架初始化
        ULGetDeviceId.initDevicesId(base);//获取设备信息
        ULConfig.initConfigInfo(base);//获取到cConfig.json信息
        ULCop.initCopInfo(base);//获取到防沉迷信息
        // Must come after ULConfig.initConfigInfo, since getModuleList builds its list from the
        // parsed config and keeps that result.
        initFakeApplication();//初始化子模块全局变量
        /*************************  初始化  **************************/

        for (ULIApplication listener : listenerArrayList) {
            listener.onFakeAttachBaseContext(base);
        }
    }

    private void setApplication(){
        // Only the first instance is recorded; a later call keeps the existing reference.
        if (mApplication == null) {
            mApplication = this;
        }
    }

    public static Application getMApplication() {
        return mApplication;
    }

    void initFakeApplication() {
        String[] moduleNameList = ULConfig.getModuleList();
        for (String moduleName : moduleNameList) {
            String appClassPackage = ULConfig.MODULE_APPLICATION_CLASS_PACKAGE;
            String appPrefix = ULConfig.MODULE_APPLICATION_NAME_PREFIX;
            // Example: module "ULCdk" resolves to cn.norrovia.module.application.ApplicationULCdk.
            String applicationName = appClassPackage + appPrefix + moduleName;

            try {
                // A missing class, a class without a public no-argument constructor, or one that
                // is not a ULIApplication throws. The catch below skips that module and the loop
                // goes on to the next name.
                Class<?> aClass = Class.forName(applicationName);
                if (aClass != null) {
                    listenerArrayList.add((ULIApplication) aClass.newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
