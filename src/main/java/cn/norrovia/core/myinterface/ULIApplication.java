package cn.norrovia.core.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A module's Application hook, called by ULApplication through the Application's lifecycle.
 */
public interface ULIApplication {
    void onFakeAttachBaseContext(Context base);

    void onFakeCreate();

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();
}
