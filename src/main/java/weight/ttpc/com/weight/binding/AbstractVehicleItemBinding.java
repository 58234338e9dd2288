/*
 * Base of the vehicle row's binding. It keeps the divider, the make-year header and the vehicle
 * name views that a subclass finds by id, and the VehicleItemVM that the subclass's setVmVariable
 * stores for binding.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.VehicleItemVM;

/**
 * Binding of item_type_list_layout: a vehicle row with its year header.
 */
public abstract class AbstractVehicleItemBinding extends DirtyTrackingBinding {
    public final View line;
    public final TextView makeYearTv;
    public final TextView vehicleNameTv;

    /**
     * Null until setVmVariable runs, and while null, binding clears the texts and hides the header
     * and divider.
     */
    protected VehicleItemVM mVmVariable;

    protected AbstractVehicleItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         View line, TextView makeYearTv, TextView vehicleNameTv) {
        super(bindingComponent, root, localFieldCount);
        this.line = line;
        this.makeYearTv = makeYearTv;
        this.vehicleNameTv = vehicleNameTv;
    }

    public abstract void setVmVariable(VehicleItemVM vmVariable);
}
