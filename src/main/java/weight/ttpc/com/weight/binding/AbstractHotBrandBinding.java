/*
 * Base of the hot brand grid's binding. The root is the grid itself, so the class has no child
 * view fields, only the HotBrandVM that a subclass stores through setVmVariable.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.HotBrandVM;

/**
 * Binding of layout_hot_brand: the hot brand grid.
 */
public abstract class AbstractHotBrandBinding extends DirtyTrackingBinding {
    protected HotBrandVM mVmVariable;

    protected AbstractHotBrandBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVmVariable(HotBrandVM vmVariable);
}
