/*
 * Shows either a web page or raw HTML passed in the "url" extra, with the "title" extra in the
 * header. URLs on the same host as Constants.API_URL are loaded with the application's header map.
 * The back key first steps back through the WebView's history before leaving the activity.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView titleTV;
	private GlobalApplication gApplication = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gApplication = (GlobalApplication) getApplication();
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webview);
		titleTV = (TextView) findViewById(R.id.titleTV);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				setProgress(progress * 1000);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT)
						.show();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);// 开启js
		String url = getIntent().getStringExtra("url");
		// A null value or text without an http/https scheme is rendered as inline HTML in UTF-8,
		// not fetched.
		if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码格式
			webView.loadData(url, "text/html; charset=UTF-8", null);
		} else if (isApiHost(url)) {
			webView.loadUrl(url, gApplication.getHeaderMap());
		} else {
			webView.loadUrl(url);
		}

		// If no title extra is given, a fixed default title is shown.
		titleTV.setText(getIntent().getStringExtra("title") == null ? "活动详情" : getIntent()
				.getStringExtra("title"));
	}

	private static boolean isApiHost(String url) {
		String apiHost = Uri.parse(Constants.API_URL).getHost();
		String host = Uri.parse(url).getHost();
		// Hosts are compared ignoring letter case; if the API URL has no host, or the page URL has
		// none, the result is false.
		return apiHost != null && apiHost.equalsIgnoreCase(host);
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back moves through the page history first; only when no earlier page exists does the key
		// reach the activity and close it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); //goBack()表示返回webView的上一页面
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
