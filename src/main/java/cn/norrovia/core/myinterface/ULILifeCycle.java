package cn.norrovia.core.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's callbacks, as NorroViaManager hands them on to a module.
 */
public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onAttachedToWindow();
}
