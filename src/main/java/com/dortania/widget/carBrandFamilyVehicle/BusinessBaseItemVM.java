/*
 * Base item view model that gives every list item three LiveData holders: one for the item's own
 * model, one for a clicked id, and one for a position. Each starts as its own fresh instance, and
 * the setters let a caller swap in another instance, for example one shared by several items so
 * that a single posted value reaches all of them.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.dortania.newcore.binding.base.BaseItemViewModel;
import com.dortania.newcore.binding.base.NewCoreBaseActivity;
import com.dortania.newcore.binding.base.NewCoreBaseFragment;

public class BusinessBaseItemVM<T,R extends ViewDataBinding> extends BaseItemViewModel<T, R , NewCoreBaseActivity<?>, NewCoreBaseFragment<?>> {
    private  MutableLiveData<T> modelLiveData = new MutableLiveData<>();
    private  MutableLiveData<Integer> clickIdLiveData = new MutableLiveData<>();
    private  MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();


    public MutableLiveData<Integer> getClickIdLiveData() {
        return clickIdLiveData;
    }

    public MutableLiveData<T> getModelLiveData() {
        return modelLiveData;
    }

    public MutableLiveData<Integer> getPositionLiveData() {
        return positionLiveData;
    }

    /**
     * Swapping the instance does not move observers already registered on the old one, so the swap
     * must happen before a subclass observes it in onViewBind.
     */
    public void setClickIdLiveData(MutableLiveData<Integer> clickIdLiveData) {
        this.clickIdLiveData = clickIdLiveData;
    }

    public void setModelLiveData(MutableLiveData<T> modelLiveData) {
        this.modelLiveData = modelLiveData;
    }

    public void setPositionLiveData(MutableLiveData<Integer> positionLiveData) {
        this.positionLiveData = positionLiveData;
    }
}
