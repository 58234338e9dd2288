/*
 * Wraps a WebView with a progress bar from the scroll_view_layout layout. The owner sets the url
 * and the JavaScript flag with setUrlAndJsSupport, then calls configWebView, which applies the web
 * settings and loads the url. Progress reports from ProgressChromeClient go through a Handler as
 * message 2. Below 100 the bar shows the value; at 100 its container is hidden and the
 * LoadCompleteListener is told the page finished. Geolocation requests from pages are answered
 * through an allow/deny CommonDialog.
 */
package com.pelnevo.customer_calculator.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelnevo.customer_calculator.R;

/**
 * Description: 带 进度的 WebView
 */
public class ProgressWebViewLayout extends LinearLayout {
	public WebView webView;
	private LinearLayout progressContainer;
	private ProgressBar progressBar;
	/**
	 * Latest page progress, 0 to 100, written by the chrome client's posted runnable and read by
	 * the handler.
	 */
	private int progress = 0;
	private boolean supportJs;
	private String url;
	private Context context;
	private LoadCompleteListener loadCompleteListener;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, normally the
	 * main thread, so the progress views are touched only there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					if (progress == 100) {
						progressContainer.setVisibility(View.GONE);
						if (loadCompleteListener != null) {
							loadCompleteListener.applyComplete();
						}
					} else {
						// For these two urls the bar's container stays hidden while loading. The
						// comparison uses the url passed to setUrlAndJsSupport, not the page
						// currently shown.
						if (url.equals("http://cms.example/newcar/460") || url.equals("http://cms.example/newcar/1")) {
							progressContainer.setVisibility(View.GONE);
						} else {
							progressContainer.setVisibility(View.VISIBLE);
						}
						progressBar.setProgress(progress);
					}
					break;
			}
		}
	};

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Allow grants the origin and deny refuses it, both through the invoke callback; the
			// last argument false means the choice is not retained.
			CommonDialog.buildDialog(context, origin + " 请求获取您的位置信息", "允许", "拒绝",
					dialog -> callback.invoke(origin, true, false), dialog -> callback.invoke(origin, false, false), null);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(VISIBLE);
			}
			// Progress is stored and the message is sent inside a posted runnable, so both run on
			// the handler's thread and message 2 reads the value just stored.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					message.what = 2;
					progress = newProgress;
					handler.sendMessage(message);
				}
			});
			super.onProgressChanged(view, newProgress);
		}
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public ProgressWebViewLayout(Context context) {
		super(context);
		initView(context);
	}

	public ProgressWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressWebViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.scroll_view_layout, this);
		progressBar = view.findViewById(R.id.progr);
		webView = view.findViewById(R.id.wv_scroll);
		webView.canGoBack();
		progressContainer = view.findViewById(R.id.progress_layout);
		webView.setWebChromeClient(new ProgressChromeClient());
		progressBar.setMax(100);
	}

	public void configWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(context.getCacheDir() + "/baidudata");
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Each call loads the url again, which is how the fragment's retry reloads the page.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With supportJs on, http and https links load in this same web view and the
				// method returns true. Other schemes, or any link with supportJs off, fall to the
				// default handling.
				if (supportJs && (url.startsWith("http:") || url.startsWith("https:"))) {
					webView.loadUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	public void setUrlAndJsSupport(String url, boolean supportJs) {
		this.url = url;
		this.supportJs = supportJs;
	}

	public void setLoadCompleteListener(LoadCompleteListener loadCompleteListener) {
		this.loadCompleteListener = loadCompleteListener;
	}

	public interface LoadCompleteListener {
		void applyComplete();
	}
}
