// Stand-in for AgentWeb's WebViewClient (com.just.agentweb.WebViewClient): the framework's, handing other schemes to other apps.
package com.just.agentweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

/**
 * http and https pages load in the WebView. A link with another scheme opens the app that
 * handles it (after asking, with OpenOtherPageWays.ASK); when no app does, it is not loaded if
 * AgentWeb intercepts unknown URLs.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(context)
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (dialog, which) -> context.startActivity(intent))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            context.startActivity(intent);
        }
        return true;
    }
}
