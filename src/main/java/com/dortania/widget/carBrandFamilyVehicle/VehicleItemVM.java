/*
 * Item view model for a vehicle row that follows the same pattern as FamilyItemVM. Tapping the
 * vehicle name view posts the model, and each id on the click-id LiveData sets vehicleSelect to
 * whether it equals this vehicle's id.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Observer;

import weight.ttpc.com.weight.R;
import weight.ttpc.com.weight.binding.AbstractVehicleItemBinding;

public class VehicleItemVM extends BusinessBaseItemVM<VehicleResult, AbstractVehicleItemBinding> {
    public final ObservableBoolean showLine = new ObservableBoolean(true);

    public void onClick(View view){
        if (view.getId() == R.id.vehicle_name_tv){
            // The model comes from the base class typed as VehicleResult, and clicks on other
            // views are ignored.
            getModelLiveData().postValue(getModel());
        }
    }

    // One instance per item, so a rebind observes again with it and LiveData adds no second one.
    private final Observer<Integer> clickIdObserver = clickedId -> getModel().setVehicleSelect(clickedId == getModel().getId());

    @Override
    public void onViewBind() {
        super.onViewBind();
        // If the click-id LiveData already holds a value, observeForever delivers it right away,
        // so a rebound row shows the current selection.
        getClickIdLiveData().observeForever(clickIdObserver);
    }
}
