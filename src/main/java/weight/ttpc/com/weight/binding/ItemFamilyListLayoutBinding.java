/*
 * Base of the family row's binding. It keeps the family name, divider and make-name header views
 * that a subclass finds by id, and the FamilyItemVM stored through the subclass's setVmVariable.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.FamilyItemVM;

/**
 * Binding of item_family_list_layout: a family row with its make header.
 */
public abstract class ItemFamilyListLayoutBinding extends DirtyTrackingBinding {
    public final TextView familyName;
    public final View line;
    public final TextView makeNameTv;

    /**
     * Null until setVmVariable runs, and while null, binding blanks the texts and hides header and
     * divider.
     */
    protected FamilyItemVM mVmVariable;

    protected ItemFamilyListLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          TextView familyName, View line, TextView makeNameTv) {
        super(bindingComponent, root, localFieldCount);
        this.familyName = familyName;
        this.line = line;
        this.makeNameTv = makeNameTv;
    }

    public abstract void setVmVariable(FamilyItemVM vmVariable);
}
