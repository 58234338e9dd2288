/*
 * Binds the brand-family-vehicle screen. The constructor finds the five views by id. Once a host
 * view is set, binding gives each of the three RecyclerViews an adapter built from that view's
 * item list and its item-binding callback.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.BrandFamilyVehilceView;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;

/**
 * Binds view.brandItems, familyItems and vehicleItems to the three lists through their
 * OnItemBind.
 */
public class AbstractBrandFamilyBindingImpl extends AbstractBrandFamilyBinding {
    public AbstractBrandFamilyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Local field count 0, matching a bindViews that calls updateRegistration for no slot.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.brand_list), root.findViewById(R.id.family_list),
                root.findViewById(R.id.key_label), root.findViewById(R.id.letter_list),
                root.findViewById(R.id.vehicle_list));
        // Clears the layout tag that DataBinderMapperImpl checked before creating this binding,
        // then passes the root to setRootTag.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.view is accepted, and any other id returns false and leaves the binding
        // unchanged.
        if (BR.view == variableId) {
            setView((BrandFamilyVehilceView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setView(BrandFamilyVehilceView view) {
        // There is no identity check, so setting the same view again still notifies and
        // invalidates.
        mView = view;
        notifyPropertyChanged(BR.view);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        BrandFamilyVehilceView view = mView;
        // With no host view, the adapters set by an earlier bind stay as they were.
        if (view == null) return;
        // The adapters watch the observable lists themselves.
        BindingRecyclerViewAdapters.setAdapter(brandList,
                BindingCollectionAdapters.toItemBinding(view.brandOnItemBind), view.brandItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(familyList,
                BindingCollectionAdapters.toItemBinding(view.familyOnItemBind), view.familyItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(vehicleList,
                BindingCollectionAdapters.toItemBinding(view.vehicleOnItemBind), view.vehicleItems, null, null, null, null);
    }
}
