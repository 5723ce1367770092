/*
 * Shows the remote page given by the "url" intent extra, using the AgentWeb library inside the
 * layout's container. onCreate builds the AgentWeb instance with this activity's web and chrome
 * clients, a default progress indicator, strict security checking, the ASK way of opening other
 * pages and unknown-URL interception. It then loads the URL. Without the extra, no AgentWeb is
 * created. onPause, onResume and onDestroy pass lifecycle events to the underlying WebView, each
 * checking for null first.
 */
package com.cytavex.app.ui.activity.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebLifeCycle;
import com.just.agentweb.WebViewClient;
import com.cytavex.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YinsiActivity extends AppCompatActivity {
  @Nullable
  public AgentWeb agentWeb;




  @Nullable
  public final AgentWeb getAgentWeb() {
    return this.agentWeb;
  }

  public final void setAgentWeb(@Nullable AgentWeb agentWeb) {
    this.agentWeb = agentWeb;
  }

  /**
   * The clients are created together with the activity, so they already exist when onCreate passes
   * them to the builder.
   */
  @NotNull
  public final WebViewClient webViewClient = new YinsiWebViewClient();
  @NotNull
  public final WebChromeClient webChromeClient = new YinsiWebChromeClient();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_two);


    LinearLayout linearLayout = this.findViewById(R.id.fefweberaaa);


    String url = getIntent().getStringExtra("url");
    // With no "url" extra, agentWeb stays null and the lifecycle overrides skip their WebView
    // calls.
    if (url != null) {
      this.agentWeb = AgentWeb.with(this)
              .setAgentWebParent(linearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
              .useDefaultIndicator().setWebChromeClient(this.webChromeClient).
              setWebViewClient(this.webViewClient).
              setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).
              setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK).
              interceptUnkownUrl().
              createAgentWeb()
              .ready()
              .go(url);
    }

    // initData has an empty body, so this call has no effect; it runs after the page load has been
    // started.
    this.initData();
  }

@Override
  public void onDestroy() {
    // Here the activity's own destroy runs before AgentWeb's lifecycle destroy, the opposite order
    // to onPause and onResume.
    super.onDestroy();
    if (this.agentWeb != null) {
      WebLifeCycle webLifeCycle = this.agentWeb.getWebLifeCycle();
      if (webLifeCycle != null) {
        webLifeCycle.onDestroy();
      }
    }

  }

@Override
  public void onPause() {
    // The WebView is paused before super.onPause. onResume likewise resumes the WebView before
    // super.onResume.
    if (this.agentWeb != null) {
      WebCreator webCreator = this.agentWeb.getWebCreator();
      WebView webView;
      if (webCreator != null) {
        webView = webCreator.getWebView();
        if (webView != null) {
          webView.onPause();
        }
      }
    }

    super.onPause();
  }

@Override
  public void onResume() {
    if (this.agentWeb != null) {
      WebCreator webCreator = this.agentWeb.getWebCreator();
      WebView webView;
      if (webCreator != null) {
        webView = webCreator.getWebView();
        if (webView != null) {
          webView.onResume();
        }
      }
    }

    super.onResume();
  }

@SuppressLint({"SetTextI18n", "RestrictedApi"})
  public final void initData() {
  }
}
