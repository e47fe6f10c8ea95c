/*
 * Opens a url inside an in-app WebView with JavaScript on, showing an optional title bar text and
 * an optional blue title background. The static start methods pack these values into intent extras
 * and launch through Navigator. onCreate reads them back.
 */
package ai.znz.core.modules.web;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.navigation.Navigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrodor.lib.network.CookieHelper;

/**
 * 站内网页：文章、公司主页、用户协议、外部职位；带登录会话的 cookie 加载
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Shortcut that opens the url with no title text and the default title background.
     */
    public static void start(Context context, String url) {
        start(context, url, false, null);
    }

    public static void start(Context context, String url, boolean blueTitle, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("blue_title", blueTitle);
        intent.putExtra("web_title", title);
        Navigator.launch(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView titleView = (TextView) findViewById(R.id.web_title);
        // A missing web_title extra yields null, which leaves the title text empty.
        titleView.setText(getIntent().getStringExtra("web_title"));
        if (getIntent().getBooleanExtra("blue_title", false)) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.znz_main_blue));
        }
        String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient makes link navigation stay inside this WebView instead of
        // leaving for another app.
        webView.setWebViewClient(new WebViewClient());
        // Runs before loadUrl so that whatever it prepares for this url is already in place when
        // the first request goes out.
        CookieHelper.setSessionCookies(this, url);
        webView.loadUrl(url);
    }
}
