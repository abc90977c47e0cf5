package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the Qihoo game SDK's screen (not available here): the target of the SDK's intents,
 * which Matrix answers without showing it.
 */
public class ContainerActivity extends Activity {
}
