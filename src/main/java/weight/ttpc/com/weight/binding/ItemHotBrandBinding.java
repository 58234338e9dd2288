/*
 * Base of a hot brand cell's binding. The root LinearLayout is kept as container next to the brand
 * name text, and the AllBrands value set through setViewModel is stored for binding.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.AllBrands;

/**
 * Binding of item_hot_brand: one cell of the hot brand grid.
 */
public abstract class ItemHotBrandBinding extends DirtyTrackingBinding {
    public final LinearLayout container;
    public final TextView hotBrandName;

    /**
     * A null value shows an empty name.
     */
    protected AllBrands mViewModel;

    protected ItemHotBrandBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  LinearLayout container, TextView hotBrandName) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.hotBrandName = hotBrandName;
    }

    public abstract void setViewModel(AllBrands viewModel);
}
