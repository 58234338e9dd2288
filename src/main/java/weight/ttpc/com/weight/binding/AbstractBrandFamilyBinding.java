/*
 * Holds the views of the brand-family-vehicle screen for its binding: three RecyclerViews for
 * brands, families and vehicles, a key label and a letter index. A subclass looks these views up
 * from the root and passes them in. setView, left to the subclass, stores the host view in mView,
 * which the subclass reads when it binds the lists.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.BrandFamilyVehilceView;
import com.dortania.widget.carBrandFamilyVehicle.LetterListView;

/**
 * Binding of layout_brand_family_vehicle.
 */
public abstract class AbstractBrandFamilyBinding extends DirtyTrackingBinding {
    public final RecyclerView brandList;
    public final RecyclerView familyList;
    public final TextView keyLabel;
    public final LetterListView letterList;
    public final RecyclerView vehicleList;

    /**
     * Null until setView runs, and list binding is skipped while it stays null.
     */
    protected BrandFamilyVehilceView mView;

    protected AbstractBrandFamilyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         RecyclerView brandList, RecyclerView familyList, TextView keyLabel,
                                         LetterListView letterList, RecyclerView vehicleList) {
        super(bindingComponent, root, localFieldCount);
        this.brandList = brandList;
        this.familyList = familyList;
        this.keyLabel = keyLabel;
        this.letterList = letterList;
        this.vehicleList = vehicleList;
    }

    public abstract void setView(BrandFamilyVehilceView view);
}
