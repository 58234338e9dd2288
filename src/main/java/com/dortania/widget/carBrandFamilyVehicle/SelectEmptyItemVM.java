/*
 * Holds the hint text for an empty-list row, and the no-argument constructor fills in a fixed
 * default hint.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import androidx.databinding.ObservableField;

public class SelectEmptyItemVM {
    public ObservableField<String> hint = new ObservableField<>();

    public SelectEmptyItemVM() {
        hint.set("暂无数据");
    }

    public SelectEmptyItemVM(String hintStr) {
        hint.set(hintStr);
    }
}
