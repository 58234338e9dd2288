/*
 * Hosts a single MoreProxyFragment in the rl_container layout and hands it the title, url and flag
 * extras from the launching intent as arguments. The back key is always consumed here and passed
 * to the fragment, which steps back in the page history or finishes the activity. Pause and resume
 * are reported to the Umeng analytics agent.
 */
package com.pelnevo.customer_calculator.moreproxy;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnevo.customer_calculator.R;
import com.pelnevo.customer_calculator.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载我们要展示的网页以及头部等比较基础的功能webview
 */
public class MoreProxyActivity extends AppCompatActivity {

	private Bundle arguments = new Bundle();

	private MoreProxyFragment fragment = new MoreProxyFragment();
	private String title;
	private String url;
	private boolean flag;

	protected void replaceFragment(int fragmentContainer, Fragment newFrag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A fragment already in the container, such as one the framework restored after the
		// activity was recreated, is reused so that a second one is not added.
		Fragment f = fragmentManager.findFragmentById(fragmentContainer);

		if (f == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(fragmentContainer, newFrag);
			fragmentTransaction.commit();
		} else if (f.isAdded()) {
			fragmentManager.beginTransaction().show(f).commit();
			// Adopting the existing instance keeps the back key pointed at the fragment that is
			// actually on screen, not at the unattached one created in the field.
			fragment = (MoreProxyFragment) f;
		} else {
			fragmentManager.beginTransaction().remove(f).commit();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(fragmentContainer, newFrag);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarLightMode(this, true);
		setContentView(R.layout.activity_container);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		flag = getIntent().getBooleanExtra("flag", false);
		arguments.putString("title", title);
		arguments.putString("url", url);
		arguments.putBoolean("flag", flag);
		fragment.setArguments(arguments);
		replaceFragment(R.id.rl_container, fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
