/*
 * Holds the activity or fragment a screen hands to its view model; subclasses can reach them
 * between setActivity or setFragment and recyclerActivity.
 */
package com.dortania.newcore.binding.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 界面的视图模型基类：NewCoreBaseActivity/NewCoreBaseFragment 创建后交给它界面引用，销毁时收回
 */
public class ViewModel {

    protected Activity activity;
    protected Fragment fragment;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * activity 创建后的首次请求，子类重写
     */
    public void onCreateRequst() {
    }

    /**
     * 界面销毁时释放 activity 和 fragment 的引用
     */
    public void recyclerActivity() {
        // Afterwards both references are null, so subclass code that runs late must check them.
        activity = null;
        fragment = null;
    }
}
