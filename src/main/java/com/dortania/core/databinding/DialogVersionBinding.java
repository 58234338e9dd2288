/*
 * Declares the view references and the view-model slot of the version-update dialog binding.
 * DialogVersionBindingImpl looks the views up, hands them to this constructor, and implements
 * setViewModel together with the rebinding.
 */
package com.dortania.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortania.newcore.version.dialog.UpdateFragmentVm;
import com.dortania.newcore.version.view.CircleProgressView;

/**
 * Binding of layout dialog_version (variable viewModel).
 */
public abstract class DialogVersionBinding extends DirtyTrackingBinding {
    /**
     * Each view reference is final and set once by the constructor, from a findViewById in the
     * subclass, so an id missing from the layout leaves its field null.
     */
    public final TextView btnVersionClose;
    public final TextView btnVersionUpdate;
    public final CircleProgressView cpvVersionProgress;
    public final LinearLayout layoutVersionProgress;
    public final TextView tvVersionContent;
    public final TextView tvVersionName;
    public final TextView tvVersionSize;

    /**
     * Read by the subclass on every rebind, and null until setViewModel is called.
     */
    protected UpdateFragmentVm mViewModel;

    protected DialogVersionBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView btnVersionClose, TextView btnVersionUpdate,
                                   CircleProgressView cpvVersionProgress, LinearLayout layoutVersionProgress,
                                   TextView tvVersionContent, TextView tvVersionName, TextView tvVersionSize) {
        // localFieldCount is the number of observable fields the subclass registers, which is nine
        // in DialogVersionBindingImpl.
        super(bindingComponent, root, localFieldCount);
        this.btnVersionClose = btnVersionClose;
        this.btnVersionUpdate = btnVersionUpdate;
        this.cpvVersionProgress = cpvVersionProgress;
        this.layoutVersionProgress = layoutVersionProgress;
        this.tvVersionContent = tvVersionContent;
        this.tvVersionName = tvVersionName;
        this.tvVersionSize = tvVersionSize;
    }

    public abstract void setViewModel(UpdateFragmentVm viewModel);
}
