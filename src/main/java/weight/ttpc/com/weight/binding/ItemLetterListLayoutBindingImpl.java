/*
 * Binds a brand row from its BrandSelectItemVM and the AllBrands from getModel. It also owns the
 * two text colours that the family, vehicle and select-all rows reuse. setVmVariable keeps the
 * view model and calls onViewBind only for a new instance, and bindViews rereads every value. One
 * listener built from the current view model is shared by logo and name, so either tap reaches the
 * same onClick.
 */
package weight.ttpc.com.weight.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.AllBrands;
import com.dortania.widget.carBrandFamilyVehicle.BrandSelectItemVM;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;

/**
 * Letter header (hidden when blank), brand name coloured when selected, divider by showLine;
 * the logo and the name report clicks to the view model.
 */
public class ItemLetterListLayoutBindingImpl extends ItemLetterListLayoutBinding {
    /**
     * Package-private, so the other row bindings in this package use the same colours; each is an
     * ARGB int with full alpha.
     */
    static final int SELECTED_COLOR = 0xFF3385FF;
    static final int NORMAL_COLOR = 0xFF333333;
    public ItemLetterListLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 2 matches the slots that bindViews registers: 0 for showLine and 1 for the
        // brand.
        super(bindingComponent, root, 2, root.findViewById(R.id.brand_pic_iv), root.findViewById(R.id.letter_tv),
                root.findViewById(R.id.line), root.findViewById(R.id.name_tv));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((BrandSelectItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(BrandSelectItemVM vmVariable) {
        // Passing the same instance again skips onViewBind, but the notify and invalidate still
        // run.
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
        BrandSelectItemVM vm = mVmVariable;
        AllBrands brand = vm == null ? null : vm.getModel();
        updateRegistration(0, vm == null ? null : vm.showLine);
        updateRegistration(1, brand);
        String letter = brand == null ? null : brand.getLetter();
        letterTv.setText(letter);
        // The letter header shows only for non-empty text, so null or "" hides it.
        letterTv.setVisibility(TextUtils.isEmpty(letter) ? View.GONE : View.VISIBLE);
        nameTv.setText(brand == null ? null : brand.getName());
        // For example, a selected brand gets SELECTED_COLOR, while an unselected or missing brand
        // gets NORMAL_COLOR.
        nameTv.setTextColor(brand != null && brand.isBrandSelect() ? SELECTED_COLOR : NORMAL_COLOR);
        line.setVisibility(vm != null && vm.showLine.get() ? View.VISIBLE : View.GONE);
        // Built once per bind and set on both views, so with no view model both listeners are
        // cleared.
        View.OnClickListener onClick = vm == null ? null : vm::onClick;
        brandPicIv.setOnClickListener(onClick);
        nameTv.setOnClickListener(onClick);
    }
}
