/*
 * Resolves the widget module's eight layouts to their binding classes for the data-binding
 * runtime. LAYOUT_NAMES pairs each layout id with its name. getDataBinder uses that table to
 * reject foreign ids, checks that the inflated root carries the tag "layout/<name>_0", and then
 * builds the matching binding. getLayoutId runs the same table the other way, from a tag to an id.
 * BR_NAMES turns the ids of BR back into their names for convertBrIdToString. Both tables are
 * filled once in static blocks and afterwards only read.
 */
package weight.ttpc.com.weight;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import weight.ttpc.com.weight.binding.AbstractBrandFamilyBindingImpl;
import weight.ttpc.com.weight.binding.AbstractHotBrandBindingImpl;
import weight.ttpc.com.weight.binding.AbstractVehicleItemBindingImpl;
import weight.ttpc.com.weight.binding.ItemFamilyListLayoutBindingImpl;
import weight.ttpc.com.weight.binding.ItemHotBrandBindingImpl;
import weight.ttpc.com.weight.binding.ItemLetterListLayoutBindingImpl;
import weight.ttpc.com.weight.binding.ItemSelsctAllBindingImpl;
import weight.ttpc.com.weight.binding.LayoutSelecttabNoDataBindingImpl;

/**
 * Maps the widget module's layouts to their binding classes in weight.ttpc.com.weight.binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout resource id to the layout's name; the root of each carries the tag
     * "layout/&lt;name&gt;_0".
     */
    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();

    static {
        // Adding a layout needs an entry here and a branch in getDataBinder, and the name must
        // match the tag on that layout's root.
        LAYOUT_NAMES.put(R.layout.layout_brand_family_vehicle, "layout_brand_family_vehicle");
        LAYOUT_NAMES.put(R.layout.layout_hot_brand, "layout_hot_brand");
        LAYOUT_NAMES.put(R.layout.item_hot_brand, "item_hot_brand");
        LAYOUT_NAMES.put(R.layout.item_letter_list_layout, "item_letter_list_layout");
        LAYOUT_NAMES.put(R.layout.item_family_list_layout, "item_family_list_layout");
        LAYOUT_NAMES.put(R.layout.item_type_list_layout, "item_type_list_layout");
        LAYOUT_NAMES.put(R.layout.item_selsct_all, "item_selsct_all");
        LAYOUT_NAMES.put(R.layout.layout_selecttab_no_data, "layout_selecttab_no_data");
    }

    /**
     * Maps a binding id to its name, covers all seven ids of BR, and is read only by
     * convertBrIdToString.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.brandSelect, "brandSelect");
        BR_NAMES.put(BR.familySelect, "familySelect");
        BR_NAMES.put(BR.modelChanged, "modelChanged");
        BR_NAMES.put(BR.view, "view");
        BR_NAMES.put(BR.viewModel, "viewModel");
        BR_NAMES.put(BR.vmVariable, "vmVariable");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String name = LAYOUT_NAMES.get(layoutId);
        // Not one of this module's layouts.
        if (name == null) {
            return null;
        }
        // A root without a tag throws, instead of returning null as a foreign layout id does.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // For example, item_hot_brand needs a root tagged "layout/item_hot_brand_0", and any other
        // tag throws.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Each branch must agree with LAYOUT_NAMES; item_type_list_layout maps to
        // AbstractVehicleItemBindingImpl.
        if (layoutId == R.layout.layout_brand_family_vehicle) {
            return new AbstractBrandFamilyBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.layout_hot_brand) {
            return new AbstractHotBrandBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_hot_brand) {
            return new ItemHotBrandBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_letter_list_layout) {
            return new ItemLetterListLayoutBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_family_list_layout) {
            return new ItemFamilyListLayoutBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_type_list_layout) {
            return new AbstractVehicleItemBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_selsct_all) {
            return new ItemSelsctAllBindingImpl(bindingComponent, view);
        }
        // Only layout_selecttab_no_data reaches here, since the other seven ids in LAYOUT_NAMES
        // are matched above.
        return new LayoutSelecttabNoDataBindingImpl(bindingComponent, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Every layout here has a single root, never a merge.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan over the eight entries, building each candidate tag the same way
        // getDataBinder checks it.
        for (int i = 0; i < LAYOUT_NAMES.size(); i++) {
            if (("layout/" + LAYOUT_NAMES.valueAt(i) + "_0").equals(tag)) {
                return LAYOUT_NAMES.keyAt(i);
            }
        }
        // 0 means that no layout of this module has that tag, which includes a null tag, because
        // equals(null) is false.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id outside BR, such as 7.
        return BR_NAMES.get(localId);
    }
}
