/*
 * Shows a web page with a title bar, a loading view and a no-network panel. onCreate reads title,
 * url, showLeftBack and isSupportJs from the arguments. onCreateView wires the views once, then
 * either loads the url into ProgressWebViewLayout or shows the no-network panel, and the retry
 * button repeats that check. When the page reports completion, the loading view is hidden and the
 * title bar's close button is shown only if the web view has history.
 */
package com.pelnevo.customer_calculator.moreproxy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortania.newcore.patchmanager.base.CommonApplicationLike;
import com.dortania.widget.source.autolayout.AutoLinearLayout;
import com.pelnevo.customer_calculator.R;
import com.pelnevo.customer_calculator.device.NetworkStateManager;
import com.pelnevo.customer_calculator.widget.CommonLoadView;
import com.pelnevo.customer_calculator.widget.ProgressWebViewLayout;
import com.pelnevo.customer_calculator.widget.WebTitleBar;
import com.umeng.analytics.MobclickAgent;

public class MoreProxyFragment extends Fragment {

	private String title;
	private String url;
	private TextView retryButton;
	private AutoLinearLayout noNetLayout;
	private CommonLoadView loadView;
	public ProgressWebViewLayout webLayout;
	private WebTitleBar titleBar;
	private boolean showLeftBack;
	private boolean supportJs;
	private View rootView;

	private void retryLoad() {
		// Same steps as updateLoadState, but the network check uses the application-wide context
		// instead of the activity.
		if (!NetworkStateManager.isNetworkConnected(CommonApplicationLike.context)) {
			webLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		} else {
			loadView.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			webLayout.setVisibility(View.VISIBLE);
			webLayout.setUrlAndJsSupport(url, supportJs);
			// configWebView must come after setUrlAndJsSupport because it loads the url stored
			// there.
			webLayout.configWebView();
		}
	}

	private void updateLoadState() {
		if (!NetworkStateManager.isNetworkConnected(getActivity())) {
			webLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		} else {
			loadView.setVisibility(View.VISIBLE);
			webLayout.setVisibility(View.VISIBLE);
			webLayout.setUrlAndJsSupport(url, supportJs);
			webLayout.configWebView();
			noNetLayout.setVisibility(View.GONE);
		}
	}

	public void goBack() {
		// titleBar is set only once onCreateView has run, so a back key pressed before then is
		// ignored.
		if (titleBar != null) {
			titleBar.goBackOrFinish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
		// Both flags default to true when the arguments lack them.
		showLeftBack = getArguments().getBoolean("showLeftBack", true);
		url = getArguments().getString("url");
		supportJs = getArguments().getBoolean("isSupportJs", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across view re-creation, so returning to this fragment reuses
		// the same web view and does not reload the page.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_more_proxy, container, false);
			loadView = rootView.findViewById(R.id.layout_load);
			webLayout = rootView.findViewById(R.id.progress_web_layout);
			titleBar = rootView.findViewById(R.id.web_title_bar);
			titleBar.setTitle(title);
			// The title bar needs the web view so it can step back through the page history.
			titleBar.setWebView(webLayout.webView);
			if (!showLeftBack) {
				titleBar.hideBackIcon();
			}
			noNetLayout = rootView.findViewById(R.id.no_net);
			retryButton = rootView.findViewById(R.id.btn_retry);
			updateLoadState();
			retryButton.setOnClickListener(view -> retryLoad());
			webLayout.setLoadCompleteListener(() -> {
				loadView.setVisibility(View.GONE);
				webLayout.setVisibility(View.VISIBLE);
				if (webLayout.canGoBack()) {
					titleBar.showCloseButton();
				} else {
					titleBar.hideCloseButton();
				}
			});
			// An empty or null title hides the whole title bar, back button included.
			if (TextUtils.isEmpty(title)) {
				titleBar.setVisibility(View.GONE);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreProxyFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreProxyFragment");
	}
}
