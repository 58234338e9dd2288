/*
 * Dialog that presents a version update: it builds UpdateFragmentVm from the arguments that
 * VersionHelper.check put in the Bundle, binds it to the dialog_version layout, and dismisses
 * itself when the view model posts to its close LiveData. The listener must be set before the view
 * is created, because init hands it to the view model at that point.
 */
package com.dortania.newcore.version.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dortania.core.R;
import com.dortania.core.databinding.DialogVersionBinding;
import com.dortania.newcore.version.VersionHelper;
import com.dortania.newcore.version.model.ApkPatch;

/**
 * 下载进度条
 */
public class UpdateFragment extends BaseDialog {
    private UpdateFragmentVm updateFragmentVm;
    private VersionHelper.OnUpdateListener onUpdateListener;

    private void init() {
        // The view model constructor reads VersionHelper.applicationContext, so this assignment
        // has to come before the constructor call.
        VersionHelper.applicationContext = getContext().getApplicationContext();
        updateFragmentVm = new UpdateFragmentVm(getArguments().getString("downloadUrl"),
                getContext().getExternalCacheDir().getAbsolutePath(),
                getArguments().getInt("logoId"),
                getArguments().getString("version"),
                getArguments().getString("description"),
                getArguments().getInt("suggestionLevel"),
                getArguments().getString("channel"),
                (ApkPatch) getArguments().getSerializable("apkPatch"),
                onUpdateListener
        );
    }

    @Override
    protected int getPadding() {
        return dip2px(40);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot dismiss the dialog; it closes only through the view
        // model's closeClick.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogVersionBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_version, container, false);

        // The view model is rebuilt each time the view is created, and the binding needs it before
        // setViewModel.
        init();

        binding.setViewModel(updateFragmentVm);

        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws if the close
        // arrives after the state has been saved.
        updateFragmentVm.close.observe(this, t -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    public void setOnUpdateListener(VersionHelper.OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    protected float getScale() {
        return 1.1694915f;
    }
}
