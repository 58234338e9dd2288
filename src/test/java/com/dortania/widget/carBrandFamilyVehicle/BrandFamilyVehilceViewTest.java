/*
 * Robolectric tests for a brand, family and vehicle picker. SelectViewHelp drives a
 * BrandFamilyVehilceView, asks a ViewCallBack for hot brands, brands, families and vehicles, and
 * is fed each answer through its set…Response methods. Taps on list rows and on the letter bar
 * move through the levels, and the final pick reaches selectResult as a Bundle. The requests and
 * results lists record every callback, so the tests can check their order and arguments.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weight.ttpc.com.weight.binding.AbstractBrandFamilyBinding;

@RunWith(RobolectricTestRunner.class)
public class BrandFamilyVehilceViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BrandFamilyVehilceView view = new BrandFamilyVehilceView(activity);
    private final SelectViewHelp help = new SelectViewHelp(view);
    /**
     * The view's data binding, used to reach its lists, letter bar and key label directly.
     */
    private final AbstractBrandFamilyBinding binding = view.viewDataBinding;
    private final List<String> requests = new ArrayList<>();
    private final List<Bundle> results = new ArrayList<>();

    private final SelectViewHelp.ViewCallBack callBack = new SelectViewHelp.ViewCallBack() {
        public void requestHot() { requests.add("hot"); }
        public void requestBrand() { requests.add("brand"); }
        public void requestFamily(int brandId) { requests.add("family" + brandId); }
        public void requestVechicle(int id) { requests.add("vehicle" + id); }
        public void selectResult(Bundle bundle) { results.add(bundle); }
    };

    private static <T> ArrayList<T> parse(String json, Class<T> type) {
        // Gson's fromJson reads leniently, so the unquoted names and single quotes in these
        // strings parse.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /** Letters A, B, C with ten brands each (ids 10..39); the first B is BMW with id 5. */
    private static ArrayList<AllBrands> brands() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 10; i < 40; i++) {
            // The letter is 'A' + i / 10 - 1: i from 10 to 19 gives A, 20 to 29 B, 30 to 39 C, and
            // i 20 becomes the brand with id 5.
            json.append(i == 10 ? "" : ",").append(i == 20 ? "{id:5,name:'BMW'" : "{id:" + i + ",name:'b" + i + "'")
                    .append(",letter:'").append((char) ('A' + i / 10 - 1)).append("'}");
        }
        return parse(json.append("]").toString(), AllBrands.class);
    }

    private static ArrayList<FamilyResult> families() {
        return parse("[{id:10,name:'X1',makeName:'BMW'},{id:11,name:'X3',makeName:'BMW'}]", FamilyResult.class);
    }

    /**
     * Depth-first search for the first TextView with the given text; returns null if there is
     * none.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void click(View list, String text) {
        // Idles before the search so the rows are laid out, and again after the click so any work
        // it posted has run.
        ShadowLooper.idleMainLooper();
        find(list, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void start(int viewType) {
        activity.setContentView(view);
        help.setViewType(viewType);
        help.startRequest(callBack);
        // Hot brands and brands are answered right after startRequest, as if both requests came
        // back at once.
        help.setHotResponse(parse("[{id:1,name:'Hot'}]", AllBrands.class));
        help.setBrandResponse(brands());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the letter bar at a fraction of its height; returns the first row then shown. */
    private int touchLetterBar(float fraction) {
        // With four letters on the bar, 7/8 of its height falls in the fourth (C) and 5/8 in the
        // third (B).
        float y = binding.letterList.getHeight() * fraction;
        binding.letterList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        binding.letterList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        ShadowLooper.idleMainLooper();
        // The brand list has scrolled so the touched letter's first row is at the top.
        return ((LinearLayoutManager) binding.brandList.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void brandFamilyVehicleSelection() {
        start(SelectViewHelp.TYPE_BRANDFAMILYVEHICLE);
        assertEquals(Arrays.asList("hot", "brand"), requests);
        // rows: the hot grid and 30 brands; the bar reads 热, A, B, C
        assertEquals(31, view.brandItems.size());
        ((View) find(binding.brandList, "Hot").getParent()).performClick();
        assertEquals("family1", requests.get(2));

        assertEquals(21, touchLetterBar(7 / 8f));
        assertEquals("C", binding.keyLabel.getText().toString());
        assertEquals(View.VISIBLE, binding.keyLabel.getVisibility());
        assertEquals(11, touchLetterBar(5 / 8f));
        // The key label is hidden again within a second of the touch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, binding.keyLabel.getVisibility());

        // The first B row is the brand with id 5, which goes to requestFamily.
        click(binding.brandList, "BMW");
        assertEquals("family5", requests.get(3));
        help.setFamilyResponse(families());
        assertEquals(View.VISIBLE, binding.familyList.getVisibility());
        click(binding.familyList, "X3");
        // The second family has id 11.
        assertEquals("vehicle11", requests.get(4));

        help.setVehicleResponse(parse("[{id:100,salesName:'2020 xDrive',makeYear:'2020'}]", VehicleResult.class));
        assertEquals(View.VISIBLE, binding.vehicleList.getVisibility());
        // Showing vehicles shifts the family list to the left.
        assertTrue(binding.familyList.getTranslationX() < 0);
        click(binding.vehicleList, "2020 xDrive");
        Bundle result = results.get(0);
        // The Bundle holds the three picks under brand_result, family_result and vehicle_result.
        assertEquals("BMW", ((AllBrands) result.getParcelable("brand_result")).getName());
        assertEquals("X3", ((FamilyResult) result.getParcelable("family_result")).getName());
        assertEquals(100, ((VehicleResult) result.getParcelable("vehicle_result")).getId());

        help.resetAll();
        assertEquals(View.GONE, binding.vehicleList.getVisibility());
        // resetAll hides the vehicles and moves the family list back to 0.
        assertEquals(0f, binding.familyList.getTranslationX(), 0f);
    }

    @Test
    public void selectAllRowsPreselectedIdsAndTwoLevelView() {
        help.setBrandSelectAllItemShow(true);
        help.setFamilySelectAllItemShow(true);
        // Brand 5 and family 11 are preset with no vehicle (-1) before start, so the first request
        // already asks for family 5.
        help.setSelectIdBeforClick(5, 11, -1);
        start(SelectViewHelp.TYPE_BRANDFAMILY);
        // the preselected brand's families are asked for at once; vehicles only with three levels
        assertEquals(Arrays.asList("family5", "hot", "brand"), requests);

        help.setFamilyResponse(families());
        click(binding.familyList, "X1");
        // With two levels, picking a family ends the selection at once, with no vehicle request.
        assertEquals("BMW", ((AllBrands) results.get(0).getParcelable("brand_result")).getName());
        assertEquals("X1", ((FamilyResult) results.get(0).getParcelable("family_result")).getName());
        click(binding.familyList, "不限车系");
        // The 不限车系 row gives a result with no family.
        assertNull(results.get(1).getParcelable("family_result"));
        // Still only three requests: neither pick asked for vehicles.
        assertEquals(3, requests.size());

        // the select-all row pushes every letter but 热 one row down; BMW is shown selected
        assertEquals(12, touchLetterBar(5 / 8f));
        // Row 12, the brand with id 5, shows as selected from the preset id.
        assertTrue(((BrandSelectItemVM) view.brandItems.get(12)).getModel().isBrandSelect());
        touchLetterBar(0);
        click(binding.brandList, "全部品牌");
        // After jumping to the top, the 全部品牌 row reports a null Bundle.
        assertNull(results.get(2));
        // After the all-brands pick, saveSelectId writes is_hide_vehicle as true.
        assertTrue(help.saveSelectId(new Bundle()).getBoolean("is_hide_vehicle"));

        help.setFamilyResponse(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        // An empty family answer shows a single 暂无数据 row.
        assertEquals("暂无数据", ((TextView) binding.familyList.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRowBoundAgainAfterScrollingUpdatesItsModelOnce() {
        start(SelectViewHelp.TYPE_BRANDFAMILYVEHICLE);
        StringBuilder json = new StringBuilder("[");
        // Forty vehicle rows, more than fit on screen, so scrolling to the end and back binds the
        // first row again.
        for (int i = 100; i < 140; i++) json.append(i == 100 ? "{" : ",{").append("id:" + i + ",makeYear:'2020',salesName:'v" + i + "'}");
        ArrayList<VehicleResult> vehicles = parse(json.append("]").toString(), VehicleResult.class);
        help.setVehicleResponse(vehicles);
        for (int position : new int[]{39, 0}) {
            binding.vehicleList.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
        }
        int[] changes = {0};
        // Counts property changes on the first vehicle's model.
        vehicles.get(0).addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            public void onPropertyChanged(Observable sender, int propertyId) { changes[0]++; }
        });
        click(binding.vehicleList, "v100");
        // One click gives exactly one change, even though the row was bound twice.
        assertEquals(1, changes[0]);
    }
}
