/*
 * Checks that LocalYinsiActivity loads the asset page named by the fileName extra into a WebView,
 * and that it tears that WebView down on destroy. open builds the intent and runs the activity
 * through setup(), adding the extra only when a name is given. The tests read the WebView's
 * Robolectric shadow for loaded URLs, the client and the clear and destroy calls.
 */
package com.cytavex.app.ui.activity.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.cytavex.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Job 18: LocalYinsiActivity shows the page of the app's assets named by the fileName extra. */
@RunWith(RobolectricTestRunner.class)
public class LocalYinsiActivityTest {

    /**
     * A null name leaves the extra out entirely, which is the case the second test needs.
     */
    private static ActivityController<LocalYinsiActivity> open(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalYinsiActivity.class);
        if (fileName != null) intent.putExtra("fileName", fileName);
        return Robolectric.buildActivity(LocalYinsiActivity.class, intent).setup();
    }

    @Test
    public void showsTheAssetPageNamedByTheIntentAndKeepsLinksInside() throws Exception {
        LocalYinsiActivity activity = open("yinsi.html").get();
        LinearLayout page = activity.findViewById(R.id.fefweberaaa);
        WebView web = (WebView) page.getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/yinsi.html", shadow.getLastLoadedUrl());
        // AssetManager.open throws if the file is absent, so this proves the loaded page really
        // exists in the assets.
        activity.getAssets().open("yinsi.html").close();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // a link opens in the same WebView
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/yinsi.html#top"));
        assertEquals("file:///android_asset/yinsi.html#top", shadow.getLastLoadedUrl());
    }

    @Test
    public void withoutAFileNameNothingLoadsAndDestroyBlanksThePage() {
        ActivityController<LocalYinsiActivity> controller = open(null);
        LocalYinsiActivity activity = controller.get();
        // The shadow is taken before destroy because destroy sets the activity's webView field to
        // null.
        ShadowWebView web = shadowOf(activity.webView);
        assertNull(web.getLastLoadedUrl());
        controller.pause().stop().destroy();
        assertNull(activity.webView);
        // Destroy first loads empty data into the page before clearing history and cache and
        // destroying the view.
        assertEquals("", web.getLastLoadDataWithBaseURL().data);
        assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled() && web.wasDestroyCalled());
        activity.loadLocalPage("yinsi.html"); // does nothing now
        // The last-loaded URL is still null, so the call after destroy loaded nothing.
        assertNull(web.getLastLoadedUrl());
    }
}
