/*
 * Item view model for a select-all row: a click flips the observable select flag and posts the new
 * value on selectkLiveData, while setName and setSelect change the label and flag without posting
 * anything.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import weight.ttpc.com.weight.binding.ItemSelsctAllBinding;

public class SelectAllItemVM extends BusinessBaseItemVM<Object, ItemSelsctAllBinding> {

    public ObservableField<String> name = new ObservableField<>();
    /**
     * Starts at false so the unboxing in onClick never meets null, and setSelect takes a
     * primitive, so it cannot store null either.
     */
    public ObservableField<Boolean> select = new ObservableField<>(false);
    private MutableLiveData<Boolean> selectkLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSelectkLiveData() {
        return selectkLiveData;
    }

    public void onClick(View view){
        select.set(!select.get());
        // The value is read after the flip, so a row that was false posts true.
        selectkLiveData.postValue(select.get());
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    /**
     * Nothing is posted to selectkLiveData, so its observers do not see changes made from code.
     */
    public void setSelect(boolean select) {
        this.select.set(select);
    }
}
