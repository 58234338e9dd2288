/*
 * Binds a hot brand cell by showing the brand's name. The root itself is the LinearLayout
 * container, and the name is reread from the stored AllBrands each time binding runs.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.dortania.widget.carBrandFamilyVehicle.AllBrands;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;

/**
 * Local field count 0 means bindViews registers no observable, unlike the letter row, which
 * watches its AllBrands.
 */
public class ItemHotBrandBindingImpl extends ItemHotBrandBinding {
    public ItemHotBrandBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root is cast to LinearLayout, so item_hot_brand's root must be one.
        super(bindingComponent, root, 0, (LinearLayout) root, root.findViewById(R.id.hot_brand_name));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AllBrands) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AllBrands viewModel) {
        // There is no identity check and no onViewBind call, unlike the rows bound through
        // vmVariable.
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        AllBrands brand = mViewModel;
        hotBrandName.setText(brand == null ? null : brand.getName());
    }
}
