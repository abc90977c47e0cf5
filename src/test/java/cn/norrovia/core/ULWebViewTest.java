package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norrovia.SdkTestBase;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ULWebViewTest extends SdkTestBase {

    @Test
    public void webLayerOpensOverTheGameAndItsCloseButtonRemovesIt() {
        startGame(null);
        send("/c/ulWebView", "{\"url\":\"http://127.0.0.1:18090/page.html\"}");

        ViewGroup content = game.findViewById(android.R.id.content);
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
}
