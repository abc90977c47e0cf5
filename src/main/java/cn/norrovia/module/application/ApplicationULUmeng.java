package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.umeng.commonsdk.UMConfigure;

/**
 * ULUmeng's Application hook: sets Umeng up with cConfig.json's app key and channel when the
 * Application is created.
 */
public class ApplicationULUmeng implements ULIApplication {
    private Context context;

    @Override
    public void onFakeAttachBaseContext(Context base) {
        context = base;
    }

    @Override
    public void onFakeCreate() {
        String appKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "umeng_appkey", "");
        String channel = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "channel_name", "");
        UMConfigure.init(context, appKey, channel);
    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onFakeLowMemory() {
    }
}
