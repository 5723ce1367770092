package com.cytavex.app.ui.activity.web;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cytavex.app.R;

import org.jetbrains.annotations.Nullable;

public final class LocalYinsiActivity extends AppCompatActivity {
  @Nullable
  public WebView webView;
  @Nullable
  public String fileName;


  public final void loadLocalPage(String fileName) {
    // 加载 assets 目录下的 HTML 文件
    String filePath = "file:///android_asset/" + fileName;
    if (webView != null) {
      webView.loadUrl(filePath);
    }
  }
  
  public final void setupWebView(LinearLayout linearLayout) {
    webView = new WebView(this);

    webView.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    ));
    WebSettings webSettings = webView.getSettings(); // 获取 WebSettings 实例
    webSettings.setJavaScriptEnabled(true); // 启用JavaScript
    webSettings.setDomStorageEnabled(true); // 启用DOM存储API
    webSettings.setDatabaseEnabled(true); // 启用数据库存储API
    webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    webSettings.setUseWideViewPort(true); // 设置加载进来的页面自适应手机屏幕
    webSettings.setSupportZoom(true); // 支持缩放
    webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
    webSettings.setDisplayZoomControls(false); // 隐藏原生缩放控件
    webSettings.setDefaultTextEncodingName("UTF-8"); // 设置编码格式

    // Followed links are loaded back into this same WebView rather than handed elsewhere.
    webView.setWebViewClient(new LocalWebViewClient());
    // If the container is missing, the WebView is still configured and loads the page, but it is
    // never shown.
    if (linearLayout != null) {
      linearLayout.addView(webView);
    }

    // 加载本地 HTML 文件
    if (fileName != null) {
      loadLocalPage(fileName);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The extra is read before the layout is built because setupWebView needs fileName already set
    // to load the page.
    fileName = getIntent().getStringExtra("fileName");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_two);
    LinearLayout linearLayout = this.findViewById(R.id.fefweberaaa);
    setupWebView(linearLayout);
  }

  @Override
  public void onDestroy() {
    if (webView != null) {
      webView.stopLoading();

      webView.clearHistory();
      webView.clearCache(true);
      // Replaces the current page with an empty document before the view is torn down.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

      webView.removeAllViews();
      webView.destroy();
    }

    // After this, loadLocalPage does nothing, because it checks webView for null.
    webView = null;
    super.onDestroy();
  }
}
