/*
 * Item view model for a family row: tapping the family name view posts this item's model through
 * the model LiveData, and every id that arrives on the click-id LiveData sets the model's
 * familySelect flag to whether that id equals the model's own id.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Observer;

import weight.ttpc.com.weight.R;
import weight.ttpc.com.weight.binding.ItemFamilyListLayoutBinding;

public class FamilyItemVM extends BusinessBaseItemVM<FamilyResult, ItemFamilyListLayoutBinding> {
    public final ObservableBoolean showLine = new ObservableBoolean(true);

    public void onClick(View view){
        // Clicks from any other view in the row are ignored.
        if (view.getId() == R.id.family_name){
            // postValue hands the value to the main thread later, and if two posts land before
            // delivery, observers see only the last one.
            getModelLiveData().postValue(getModel());
        }
    }

    // One instance per item, so a rebind observes again with it and LiveData adds no second one.
    private final Observer<Integer> clickIdObserver = clickedId -> getModel().setFamilySelect(clickedId == getModel().getId());

    @Override
    public void onViewBind() {
        super.onViewBind();
        // observeForever needs no lifecycle owner, and if the LiveData already holds an id it is
        // delivered at once, so a freshly bound row picks up the current selection.
        getClickIdLiveData().observeForever(clickIdObserver);
    }

    @Override
    public FamilyResult getModel() {
        return super.getModel();
    }

}
