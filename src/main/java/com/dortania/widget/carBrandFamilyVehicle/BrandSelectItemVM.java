package com.dortania.widget.carBrandFamilyVehicle;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Observer;

import weight.ttpc.com.weight.R;
import weight.ttpc.com.weight.binding.ItemLetterListLayoutBinding;

/**
 * 类描述：品牌和字母rec列表数据layout实体
 */
public class BrandSelectItemVM extends BusinessBaseItemVM<AllBrands, ItemLetterListLayoutBinding> {
    /**
     * This defaults to true. The brand view clears it on the row above each new letter group.
     */
    public final ObservableBoolean showLine = new ObservableBoolean(true);//是否显示分割线

    public void onClick(View view) {
        // Only the logo or name selects. postValue delivers to observers later, on the main
        // thread.
        if (view.getId() == R.id.brand_pic_iv || view.getId() == R.id.name_tv) {
            getModelLiveData().postValue(getModel());
        }
    }

    // One instance per item, so a rebind observes again with it and LiveData adds no second one.
    private final Observer<Integer> clickIdObserver = clickedId -> getModel().setBrandSelect(clickedId == getModel().getId());

    @Override
    public void onViewBind() {
        super.onViewBind();
        getClickIdLiveData().observeForever(clickIdObserver);
    }
}
