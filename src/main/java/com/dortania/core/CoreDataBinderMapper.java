/*
 * Maps this module's three data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local constant through LAYOUT_IDS. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId runs the same mapping backwards from a tag using LAYOUT_NAMES, and
 * convertBrIdToString resolves binding variable ids through a small nested table. Layouts not
 * listed here yield null or 0, and collectDependencies supplies two further mappers.
 */
package com.dortania.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DialogVersionBindingImpl;
import com.dortania.core.databinding.LoadMoreBindingImpl;
import com.dortania.core.databinding.RefreshFooterBindingImpl;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl;

public class CoreDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local constants below; SparseIntArray.get
     * returns 0 for a missing key, which the callers treat as a layout this mapper does not
     * handle.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    /**
     * Local constants start at 1 so that 0 can mean unknown, and each constant minus 1 is its
     * index in LAYOUT_NAMES, so the two must stay in the same order.
     */
    private static final int LAYOUT_DIALOGVERSION = 0x00000001;
    private static final int LAYOUT_LOADMORE = 0x00000002;
    private static final int LAYOUT_REFRESHFOOTER = 0x00000003;

    static {
        LAYOUT_IDS.put(R.layout.dialog_version, LAYOUT_DIALOGVERSION);
        LAYOUT_IDS.put(R.layout.load_more, LAYOUT_LOADMORE);
        LAYOUT_IDS.put(R.layout.refresh_footer, LAYOUT_REFRESHFOOTER);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base adapters mapper and the binding-collection-adapter mapper as further
        // mappers for layouts outside this module.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout must be inflated with its tag, since the tag is what confirms the
            // binding chosen below.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_DIALOGVERSION: {
                    if ("layout/dialog_version_0".equals(tag)) {
                        return new DialogVersionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_version is invalid. Received: " + tag);
                }
                case  LAYOUT_LOADMORE: {
                    if ("layout/load_more_0".equals(tag)) {
                        return new LoadMoreBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for load_more is invalid. Received: " + tag);
                }
                case  LAYOUT_REFRESHFOOTER: {
                    if ("layout/refresh_footer_0".equals(tag)) {
                        return new RefreshFooterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for refresh_footer is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns null for every input; for a mapped layout it only requires the first view to carry a
     * tag and throws otherwise.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 gives "_all", 1 gives "model", and any other id gives null.
        return ViewBindingNames.VARIABLE_NAMES.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // The reverse of the "layout/<name>_0" tags above; 0 for any other tag.
        for (int i = 0; i < LAYOUT_IDS.size(); i++) {
            // Example: the tag "layout/load_more_0" reaches the entry whose value is 2, index 1
            // gives "load_more", the built string matches, and R.layout.load_more is returned.
            if (("layout/" + LAYOUT_NAMES[LAYOUT_IDS.valueAt(i) - 1] + "_0").equals(tag)) {
                return LAYOUT_IDS.keyAt(i);
            }
        }
        return 0;
    }

    private static final String[] LAYOUT_NAMES = {"dialog_version", "load_more", "refresh_footer"};

    private static class ViewBindingNames {
        static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(3);

        static {
            VARIABLE_NAMES.put(0, "_all");
            VARIABLE_NAMES.put(1, "model");
        }
    }
}
