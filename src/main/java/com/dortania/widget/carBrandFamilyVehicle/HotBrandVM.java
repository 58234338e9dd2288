/*
 * View model for a grid of hot brands. Its model is a list of AllBrands that is copied into the
 * observable items list when the view binds. Each grid cell, as the adapter binds it through
 * onBindView, gets a click listener that publishes the brand at that position on
 * clickModelLiveData.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.MutableLiveData;

import com.dortania.newcore.binding.base.BaseViewModel;
import com.dortania.newcore.binding.base.NewCoreBaseActivity;
import com.dortania.newcore.binding.base.NewCoreBaseFragment;
import com.dortania.widget.carBrandFamilyVehicle.bindGridView.BindGridInterface;
import com.dortania.widget.carBrandFamilyVehicle.bindGridView.BindGridViewAdapter;
import com.dortania.widget.util.Util;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;
import weight.ttpc.com.weight.binding.AbstractHotBrandBinding;
import weight.ttpc.com.weight.binding.ItemHotBrandBinding;

public class HotBrandVM extends BaseViewModel<ArrayList<AllBrands>,AbstractHotBrandBinding, NewCoreBaseActivity<?>,NewCoreBaseFragment<?>> implements BindGridInterface<ItemHotBrandBinding> {

    /**
     * Binds each entry to the layout variable viewModel inside the item_hot_brand layout.
     */
    public ItemBinding itemBinding = ItemBinding.of(BR.viewModel,R.layout.item_hot_brand);

    public ObservableList<AllBrands> items = new ObservableArrayList<>();

    public BindGridViewAdapter adapter = new BindGridViewAdapter();

    private MutableLiveData<AllBrands> clickModelLiveData = new MutableLiveData<>();
    public MutableLiveData<AllBrands> getClickModelLiveData() {
        return clickModelLiveData;
    }


    /**
     * Reads from the model list, not from items, so the position must be in range for the model or
     * get throws IndexOutOfBoundsException. setValue delivers synchronously and must run on the
     * main thread, which click listeners do.
     */
    public void onClickView(int position) {
        getClickModelLiveData().setValue(getModel().get(position));
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        // When Util.isCollectionEmpty reports the model as empty, items keeps whatever it already
        // held.
        if (!Util.isCollectionEmpty(model)) {
            // Clearing before addAll keeps repeated binds from doubling the entries, so items ends
            // up with exactly the model's size.
            items.clear();
            items.addAll(model);
        }
    }

    @Override
    public void onBindView(int position, ItemHotBrandBinding bind) {
        // The lambda captures this cell's position, and setOnClickListener replaces any earlier
        // listener, so a reused cell clicks through to its new position.
        bind.container.setOnClickListener(view -> onClickView(position));
    }

    @Override
    public ArrayList<AllBrands> getModel() {
        return super.getModel();
    }

    public void setClickModelLiveData(MutableLiveData<AllBrands> clickModelLiveData) {
        this.clickModelLiveData = clickModelLiveData;
    }
}
