/*
 * Shows a web page as a full-screen layer over the game activity when JsonAPI receives
 * "/c/ulWebView" with a url. ulWebView builds the layer on the main thread: a WebView plus a small
 * close button at the top right, switching to portrait when the cop config asks. The close button
 * and the back key both end in removeWebView, which empties the layer tracked in
 * splashRelativeLayout, and landscape comes back if it was forced away. Instances of the class act
 * as the page's WebViewClient, handing market links to the system.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULWebView extends WebViewClient {

    private static final String TAG = "ULWebView";
    /**
     * Newest layer added; removeWebView empties whatever this points to when its runnable runs.
     */
    private static RelativeLayout splashRelativeLayout = null;
    /**
     * Read once when the class is loaded, so the class must not be used before
     * NorroViaManager.init has stored the activity.
     */
    private static Activity sActivity = NorroViaManager.getGameActivity();
    /**
     * Replaced by the cop config value on every ulWebView call before it is used, and compared
     * with "1" both when opening and in the close handler.
     */
    private static String isForcePortrait = "true";

    public static void ulWebView(JsonValue data) {
        // All view work is posted to the main thread, where Android requires views to be created
        // and changed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //获取当前activity窗口宽度和高度信息
                DisplayMetrics metrics = new DisplayMetrics();
                sActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                //根据横竖屏计算高度
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                final boolean isLandscape = ULTool.isLandscape(sActivity);
                if (isLandscape) {
                    // The height only sizes the close button; the page fills the screen. A
                    // landscape width of 1920 gives 720 and a 72-pixel button; a portrait height
                    // of 1920 gives 960 and a 96-pixel button.
                    height = width * 3 / 8;
                } else {
                    height = height * 1 / 2;
                }
                splashRelativeLayout = new RelativeLayout(sActivity);
                //生成父布局
                FrameLayout.LayoutParams relLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                //生成子view布局信息
                RelativeLayout.LayoutParams paramsclose = new RelativeLayout.LayoutParams(height / 10, height / 10);
                //右上角
                paramsclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                //生成webview
                final WebView webview = new WebView(sActivity);
                //生成关闭按钮
                final ImageView imgClose = new ImageView(sActivity);

                //设置关闭的图片资源文件
                imgClose.setBackgroundResource(CPResourceUtil.getDrawableId(sActivity, "webview_back"));
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each close button removes its own layer.
                        splashRelativeLayout = (RelativeLayout) v.getParent();
                        removeWebView();
                        // A game that was landscape when the page opened returns to landscape.
                        if (isLandscape && isForcePortrait.equals("1")) {
                            sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                });
                //查看是否外部需要自定义处理逻辑
                boolean isEventHandled = ULEventDispatcher.getInstance().dispatchEventWith("eventShowWebView", null);
                // When a listener handles eventShowWebView the default settings are skipped, so
                // the page runs with JavaScript off unless that listener turns it on.
                if (!isEventHandled) {
                    setWebViewSetting(webview);
                }
                //支持监听back键
                webview.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        Log.e("webview", keyCode + "");

                        // The back key is always consumed. Once per press it goes back through the
                        // page history, or closes the layer when there is none. Other keys go to
                        // the page.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                            if (webview.canGoBack()) {
                                webview.goBack();
                            } else {
                                imgClose.performClick();
                            }
                        }
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                //webview的下载监听事件
                webview.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype, long contentLength) {
                        // With external storage mounted, each download link starts a new
                        // ULDownloaderTask with only the URL; otherwise a centred toast is shown
                        // and nothing is fetched.
                        if (!Environment.getExternalStorageState().equals(
                                android.os.Environment.MEDIA_MOUNTED)) {
                            Toast t = Toast.makeText(sActivity, "需要SD卡。", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {
                            ULDownloaderTask task = new ULDownloaderTask();
                            task.execute(new String[]{url});
                        }
                    }
                });


                JsonObject copDataJson = ULCop.getCopJsonObject();
                // A fresh client per page, so link clicks pass through shouldOverrideUrlLoading
                // below.
                webview.setWebViewClient(new ULWebView());
                String url = ULTool.GetJsonVal(data.asObject(), "url", "");

                // Read before the orientation check below and before any close click, so both see
                // this call's setting; a missing key counts as "1".
                isForcePortrait = ULTool.GetJsonVal(copDataJson, "isForcePortrait", "1");

                webview.loadUrl(url);

                // The page goes in first so the close button, added second, is drawn above it.
                splashRelativeLayout.addView(webview, relLayoutParams);
                splashRelativeLayout.addView(imgClose, paramsclose);
                // 强制竖屏
                if (sActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && isForcePortrait.equals("1")) {
                    sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // Every call adds a new layer; splashRelativeLayout keeps the newest one until a
                // close button points it at its own.
                sActivity.addContentView(splashRelativeLayout, relLayoutParams);


            }
        });

    }

    /**
     * JavaScript and DOM storage on, password saving off, scrollbars hidden; wide viewport with
     * overview mode fits the page to the screen width.
     */
    private static void setWebViewSetting(WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSavePassword(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // Keeps the WebViewClient default, which cancels the load on a certificate error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }
        boolean isMarket;
        String str[] = url.split("market://details");
        if (str.length > 1) {        //含有应用市场跳转字段时交给系统打开
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app handles the link the error is only logged and true is still returned, so
            // the page stays where it was.
            try {
                NorroViaManager.getGameActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            isMarket = true;
        } else {
            isMarket = false;
        }
        // True keeps the WebView from loading the URL itself.
        return isMarket;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Posted to the main thread; the null check makes a call with no layer do nothing. The layer's
     * children are removed and the field cleared, while the emptied layout stays in the content
     * view.
     */
    private static void removeWebView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (splashRelativeLayout != null) {
                    splashRelativeLayout.removeAllViews();
                    splashRelativeLayout.removeAllViewsInLayout();
                    splashRelativeLayout = null;
                }
            }
        });
    }
}
