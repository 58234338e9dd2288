/*
 * Binds the hot brand grid. Setting a HotBrandVM calls its onViewBind once per new instance.
 * Binding then links the view model's adapter back to the view model and installs items, item
 * binding and adapter on the root RecyclerView.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.widget.carBrandFamilyVehicle.HotBrandVM;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import weight.ttpc.com.weight.BR;

/**
 * Fills the grid with vmVariable.items through vmVariable.adapter, which hands each cell to the
 * view model.
 */
public class AbstractHotBrandBindingImpl extends AbstractHotBrandBinding {
    public AbstractHotBrandBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vmVariable == variableId) {
            setVmVariable((HotBrandVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVmVariable(HotBrandVM vmVariable) {
        // This is an identity compare, so passing the same HotBrandVM again skips onViewBind but
        // still notifies and invalidates.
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
        HotBrandVM vm = mVmVariable;
        if (vm == null) return;
        // Runs before setAdapter, so the adapter already holds the view model as its grid callback
        // when it is installed.
        vm.adapter.setBindGridInterface(vm);
        // The root is cast to RecyclerView, so a layout with any other root fails here with
        // ClassCastException.
        BindingRecyclerViewAdapters.setAdapter((RecyclerView) getRoot(), vm.itemBinding, vm.items, vm.adapter,
                null, null, null);
    }
}
