package com.dortania.widget.carBrandFamilyVehicle.bindGridView;

/**
 * Handed each grid cell's binding once BindGridViewAdapter has bound it.
 */
public interface BindGridInterface<B> {
    void onBindView(int position, B binding);
}
