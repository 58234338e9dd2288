/*
 * Binds a vehicle row from its VehicleItemVM and the VehicleResult that getModel returns.
 * setVmVariable stores the view model and calls onViewBind only when the instance changes.
 * bindViews then rereads every value, so a null view model blanks both texts, hides header and
 * divider and clears the click listener. The colours come from ItemLetterListLayoutBindingImpl, so
 * all list rows share them.
 */
package weight.ttpc.com.weight.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.VehicleItemVM;
import com.dortania.widget.carBrandFamilyVehicle.VehicleResult;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;

/**
 * Year header (hidden when blank), vehicle name coloured when selected, divider by showLine; the
 * name reports clicks to the view model.
 */
public class AbstractVehicleItemBindingImpl extends AbstractVehicleItemBinding {
    public AbstractVehicleItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 2 matches the slots that bindViews registers: 0 for showLine and 1 for the
        // vehicle.
        super(bindingComponent, root, 2, root.findViewById(R.id.line), root.findViewById(R.id.make_year_tv),
                root.findViewById(R.id.vehicle_name_tv));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((VehicleItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(VehicleItemVM vmVariable) {
        boolean changed = mVmVariable != vmVariable;
        mVmVariable = vmVariable;
        // The view model's hook runs once it is bound to this row.
        if (changed && vmVariable != null) {
            vmVariable.onViewBind();
        }
        notifyPropertyChanged(BR.vmVariable);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        VehicleItemVM vm = mVmVariable;
        VehicleResult vehicle = vm == null ? null : vm.getModel();
        updateRegistration(0, vm == null ? null : vm.showLine);
        updateRegistration(1, vehicle);
        String makeYear = vehicle == null ? null : vehicle.getMakeYear();
        makeYearTv.setText(makeYear);
        // TextUtils.isEmpty is true for null and "", so a missing vehicle or an empty make year
        // hides the header.
        makeYearTv.setVisibility(TextUtils.isEmpty(makeYear) ? View.GONE : View.VISIBLE);
        vehicleNameTv.setText(vehicle == null ? null : vehicle.getSalesName());
        // For example, isVehicleSelect true gives SELECTED_COLOR, while false or no vehicle gives
        // NORMAL_COLOR.
        vehicleNameTv.setTextColor(vehicle != null && vehicle.isVehicleSelect()
                ? ItemLetterListLayoutBindingImpl.SELECTED_COLOR : ItemLetterListLayoutBindingImpl.NORMAL_COLOR);
        // showLine.get() is read only when vm isn't null, and the short-circuit keeps a null view
        // model from throwing.
        line.setVisibility(vm != null && vm.showLine.get() ? View.VISIBLE : View.GONE);
        // The method reference captures the current vm, so the next bind replaces the listener,
        // and null clears it.
        vehicleNameTv.setOnClickListener(vm == null ? null : vm::onClick);
    }
}
