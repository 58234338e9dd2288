/*
 * Binds the select-all row, whose root is a single TextView. The name and the select flag are
 * observable fields registered in slots 0 and 1. bindViews rereads both each time and takes its
 * colours from ItemLetterListLayoutBindingImpl.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.SelectAllItemVM;

import weight.ttpc.com.weight.BR;

/**
 * The row shows name, coloured while select is true, and reports clicks to the view model.
 */
public class ItemSelsctAllBindingImpl extends ItemSelsctAllBinding {
    /**
     * The root is cast once in the constructor, so item_selsct_all's root has to be a TextView.
     */
    private final TextView mboundView0;
    public ItemSelsctAllBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 2 covers the registrations of name and select.
        super(bindingComponent, root, 2);
        mboundView0 = (TextView) root;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((SelectAllItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(SelectAllItemVM vmVariable) {
        // A new instance triggers onViewBind, while the same one again only notifies and
        // invalidates.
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
        SelectAllItemVM vm = mVmVariable;
        updateRegistration(0, vm == null ? null : vm.name);
        updateRegistration(1, vm == null ? null : vm.select);
        mboundView0.setText(vm == null ? null : vm.name.get());
        // Boolean.TRUE.equals treats a null select value as unselected instead of failing on
        // unboxing.
        mboundView0.setTextColor(vm != null && Boolean.TRUE.equals(vm.select.get())
                ? ItemLetterListLayoutBindingImpl.SELECTED_COLOR : ItemLetterListLayoutBindingImpl.NORMAL_COLOR);
        // Null clears the listener, and otherwise clicks go to the current view model.
        mboundView0.setOnClickListener(vm == null ? null : vm::onClick);
    }
}
