/*
 * Looks up the dialog's views by id and keeps the view model passed to setViewModel. On each
 * rebind it registers the model's nine observable fields under fixed ids, then copies their values
 * into the views. invalidateAll, called in the constructor and in setViewModel, marks the binding
 * dirty, and DirtyTrackingBinding then runs bindViews; a later change of any registered field
 * takes the same path.
 */
package com.dortania.core.databinding;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.R;
import com.dortania.newcore.version.dialog.UpdateFragmentVm;

/**
 * Applies UpdateFragmentVm's fields and commands to the views of dialog_version, and rebinds when
 * one of the observed fields changes.
 */
public class DialogVersionBindingImpl extends DialogVersionBinding {
    // local field ids of the observed view-model fields
    private static final int FIELD_VERSION_NAME = 0;
    /**
     * Each constant is the slot passed to updateRegistration and must stay below the nine local
     * fields given to the superclass; reusing a number for two fields would make one registration
     * replace the other.
     */
    private static final int FIELD_CONTENT = 1;
    private static final int FIELD_IS_NORMAL_TYPE = 2;
    private static final int FIELD_IS_PAUSE = 3;
    private static final int FIELD_IS_DOWNLOAD_SUCCESS = 4;
    private static final int FIELD_IS_MUST = 5;
    private static final int FIELD_PERCENT = 6;
    private static final int FIELD_CURRENT_SIZE = 7;
    private static final int FIELD_TOTLE_SIZE = 8;

    public DialogVersionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 9,
                root.findViewById(R.id.btn_version_close),
                root.findViewById(R.id.btn_version_update),
                root.findViewById(R.id.cpv_version_progress),
                root.findViewById(R.id.layout_version_progress),
                root.findViewById(R.id.tv_version_content),
                root.findViewById(R.id.tv_version_name),
                root.findViewById(R.id.tv_version_size));
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings fills the views; until a view model
        // is set, bindViews returns at once and the views keep their layout values.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // the module's BR has no id for viewModel: it is set through setViewModel only
        return false;
    }

    @Override
    public void setViewModel(UpdateFragmentVm viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        UpdateFragmentVm vm = mViewModel;
        if (vm == null) {
            return;
        }
        // Registering before reading makes a later change of any of these fields mark the binding
        // dirty and rebind. Registering a new model's field in the same slot replaces the old
        // listener.
        updateRegistration(FIELD_VERSION_NAME, vm.versionName);
        updateRegistration(FIELD_CONTENT, vm.content);
        updateRegistration(FIELD_IS_NORMAL_TYPE, vm.isNormalType);
        updateRegistration(FIELD_IS_PAUSE, vm.isPause);
        updateRegistration(FIELD_IS_DOWNLOAD_SUCCESS, vm.isDownloadSuccess);
        updateRegistration(FIELD_IS_MUST, vm.isMust);
        updateRegistration(FIELD_PERCENT, vm.percent);
        updateRegistration(FIELD_CURRENT_SIZE, vm.currentSize);
        updateRegistration(FIELD_TOTLE_SIZE, vm.totleSize);

        Context context = getRoot().getContext();
        tvVersionName.setText(context.getString(R.string.update_version_name, vm.versionName.get()));
        tvVersionContent.setText(vm.content.get());
        // A forced update hides the close button. The normal type shows the update button and
        // hides the progress block, and the other type does the reverse.
        btnVersionClose.setVisibility(vm.isMust.get() ? View.GONE : View.VISIBLE);
        btnVersionUpdate.setVisibility(vm.isNormalType.get() ? View.VISIBLE : View.GONE);
        btnVersionUpdate.setText(vm.isDownloadSuccess.get() ? R.string.update_install : R.string.update_now);
        layoutVersionProgress.setVisibility(vm.isNormalType.get() ? View.GONE : View.VISIBLE);
        UpdateFragmentVm.setPause(cpvVersionProgress, vm.isPause.get());
        UpdateFragmentVm.setPercent(cpvVersionProgress, vm.percent.get());
        tvVersionSize.setText(context.getString(R.string.update_size, vm.currentSize.get(), vm.totleSize.get()));

        // The listeners are set again on every rebind and capture the current model, so each click
        // runs that model's command.
        btnVersionClose.setOnClickListener(v -> vm.closeClick.execute());
        btnVersionUpdate.setOnClickListener(v -> vm.updateCilck.execute());
        cpvVersionProgress.setOnClickListener(v -> vm.progressClick.execute());
    }
}
