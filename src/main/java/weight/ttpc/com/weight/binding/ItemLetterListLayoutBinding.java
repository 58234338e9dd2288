/*
 * Base of the brand row's binding. It keeps the logo, letter header, divider and name views that a
 * subclass finds by id, together with the BrandSelectItemVM stored through the subclass's
 * setVmVariable.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.BrandSelectItemVM;

/**
 * Binding of item_letter_list_layout: a brand row with its letter header.
 */
public abstract class ItemLetterListLayoutBinding extends DirtyTrackingBinding {
    public final ImageView brandPicIv;
    public final TextView letterTv;
    public final View line;
    public final TextView nameTv;

    /**
     * Null until setVmVariable runs, and while null, binding empties the texts, hides header and
     * divider and clears both click listeners.
     */
    protected BrandSelectItemVM mVmVariable;

    protected ItemLetterListLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          ImageView brandPicIv, TextView letterTv, View line, TextView nameTv) {
        super(bindingComponent, root, localFieldCount);
        this.brandPicIv = brandPicIv;
        this.letterTv = letterTv;
        this.line = line;
        this.nameTv = nameTv;
    }

    public abstract void setVmVariable(BrandSelectItemVM vmVariable);
}
