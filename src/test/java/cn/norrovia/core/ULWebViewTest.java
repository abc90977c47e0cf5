/*
 * Checks the web layer that /c/ulWebView opens over the game: each request adds a layer holding a
 * WebView and a close button as the last child of the content view, and a close button empties
 * only its own layer. A landscape game is turned to portrait while pages show, closing a page asks
 * for landscape again, and a market link that no installed app can open is kept from loading.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norrovia.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class ULWebViewTest extends SdkTestBase {

    @Test
    public void webLayerOpensOverTheGameAndItsCloseButtonRemovesIt() {
        startGame(null);
        send("/c/ulWebView", "{\"url\":\"http://127.0.0.1:18090/page.html\"}");

        ViewGroup content = game.findViewById(android.R.id.content);
        // The newest layer is the content view's last child; index 0 holds the WebView and index 1
        // the close button.
        RelativeLayout layer = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(2, layer.getChildCount());
        WebView web = (WebView) layer.getChildAt(0);
        assertEquals("http://127.0.0.1:18090/page.html", shadowOf(web).getLastLoadedUrl());
        ImageView close = (ImageView) layer.getChildAt(1);
        assertTrue(close.getBackground() != null);

        close.performClick();
        idle();
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void eachCloseButtonRemovesItsOwnPageAndALandscapeGameTurnsBack() {
        // The landscape qualifier makes the SDK see a landscape game, so opening pages requests
        // portrait.
        RuntimeEnvironment.setQualifiers("+land");
        startGame(null);
        send("/c/ulWebView", "{\"url\":\"http://127.0.0.1:18090/a.html\"}");
        send("/c/ulWebView", "{\"url\":\"http://127.0.0.1:18090/b.html\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // Qualifiers go back to portrait so the close path starts from the portrait screen the
        // pages asked for.
        RuntimeEnvironment.setQualifiers("+port");

        ViewGroup content = game.findViewById(android.R.id.content);
        RelativeLayout first = (RelativeLayout) content.getChildAt(content.getChildCount() - 2);
        RelativeLayout second = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        first.getChildAt(1).performClick();
        idle();
        assertEquals(0, first.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void marketLinkWithNoMarketAppIsKeptFromThePage() {
        startGame(null);
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as on a
        // device with no market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("market://details?id=cn.example.game"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // true means the WebView is told not to load the link itself.
        assertTrue(new ULWebView().shouldOverrideUrlLoading(new WebView(game), request));
    }
}
