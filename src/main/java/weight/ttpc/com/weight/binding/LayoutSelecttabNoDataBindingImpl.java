/*
 * Binds the empty-list row. The root TextView shows the view model's observable hint, which is
 * registered in the single slot 0 and reread on each bind.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.SelectEmptyItemVM;

import weight.ttpc.com.weight.BR;

/**
 * The row shows the view model's hint.
 */
public class LayoutSelecttabNoDataBindingImpl extends LayoutSelecttabNoDataBinding {
    private final TextView mboundView0;
    public LayoutSelecttabNoDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 1 matches the single registration, the hint in slot 0.
        super(bindingComponent, root, 1);
        mboundView0 = (TextView) root;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((SelectEmptyItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(SelectEmptyItemVM vmVariable) {
        // No onViewBind call here, unlike the other list rows that take a vmVariable.
        mVmVariable = vmVariable;
        notifyPropertyChanged(BR.vmVariable);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        SelectEmptyItemVM vm = mVmVariable;
        updateRegistration(0, vm == null ? null : vm.hint);
        // A null view model leaves the text empty.
        mboundView0.setText(vm == null ? null : vm.hint.get());
    }
}
