/*
 * Binds a family row from its FamilyItemVM and the FamilyResult from getModel. setVmVariable keeps
 * the view model and calls onViewBind only for a different instance. bindViews rereads all values,
 * so a null view model leaves both texts empty, header and divider gone and no click listener on
 * the name. The colours are those defined by ItemLetterListLayoutBindingImpl, shared by all list
 * rows.
 */
package weight.ttpc.com.weight.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.FamilyItemVM;
import com.dortania.widget.carBrandFamilyVehicle.FamilyResult;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;

/**
 * Make header (hidden when blank), family name coloured when selected, divider by showLine; the
 * name reports clicks to the view model.
 */
public class ItemFamilyListLayoutBindingImpl extends ItemFamilyListLayoutBinding {
    public ItemFamilyListLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two local fields: slot 0 watches showLine and slot 1 watches the family.
        super(bindingComponent, root, 2, root.findViewById(R.id.family_name), root.findViewById(R.id.line),
                root.findViewById(R.id.make_name_tv));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((FamilyItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(FamilyItemVM vmVariable) {
        // This is an identity compare, so rebinding the same view model skips onViewBind yet still
        // notifies and invalidates.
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
        FamilyItemVM vm = mVmVariable;
        FamilyResult family = vm == null ? null : vm.getModel();
        updateRegistration(0, vm == null ? null : vm.showLine);
        updateRegistration(1, family);
        String makeName = family == null ? null : family.getMakeName();
        makeNameTv.setText(makeName);
        // An empty or missing make name hides the header: "" gives GONE, and any non-empty text
        // gives VISIBLE.
        makeNameTv.setVisibility(TextUtils.isEmpty(makeName) ? View.GONE : View.VISIBLE);
        familyName.setText(family == null ? null : family.getName());
        // isFamilySelect picks SELECTED_COLOR, and an unselected or missing family gets
        // NORMAL_COLOR.
        familyName.setTextColor(family != null && family.isFamilySelect()
                ? ItemLetterListLayoutBindingImpl.SELECTED_COLOR : ItemLetterListLayoutBindingImpl.NORMAL_COLOR);
        // Without a view model the divider is hidden and showLine is never read.
        line.setVisibility(vm != null && vm.showLine.get() ? View.VISIBLE : View.GONE);
        // Each bind installs a listener tied to the current view model, and null clears it.
        familyName.setOnClickListener(vm == null ? null : vm::onClick);
    }
}
