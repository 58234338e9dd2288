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
    private boolean dirty;

    public LayoutSelecttabNoDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        mboundView0 = (TextView) root;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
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
        mVmVariable = vmVariable;
        notifyPropertyChanged(BR.vmVariable);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        SelectEmptyItemVM vm = mVmVariable;
        updateRegistration(0, vm == null ? null : vm.hint);
        mboundView0.setText(vm == null ? null : vm.hint.get());
    }
}
