/*
 * A RelativeLayout that runs a three-level picker: a brand list with a side letter index, a family
 * list that slides in over it, and a vehicle list that opens beside the family list. Data arrives
 * through the parsing methods in response to callBack requests. parsingHotBrandDatas clears the
 * brand rows and calls requestBrand, whose answer goes to parsingBrandDatas. A brand click calls
 * requestFamily, and a family click calls requestVechicle unless viewType is TYPE_BRANDFAMILY.
 * Rows share selection through three click-id MutableLiveData, the *SelectedId ints and the
 * selected result objects, and the final choice reaches callBack.selectResult as a Bundle.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.dortania.widget.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.OnItemBind;

import weight.ttpc.com.weight.BR;
import weight.ttpc.com.weight.R;
import weight.ttpc.com.weight.binding.AbstractBrandFamilyBinding;

/**
 * 类描述：品牌车系型号筛选view
 */
public class BrandFamilyVehilceView<T extends FragmentActivity> extends RelativeLayout {
    /**
     * Inflated and attached to this layout in initView. Every list, the letter index and the key
     * label are reached through it.
     */
    AbstractBrandFamilyBinding viewDataBinding;
    /**
     * requestBrand, requestFamily and requestVechicle are called on it without a null check, so it
     * must be set before hot-brand data arrives or any row is clicked.
     */
    public SelectViewHelp.ViewCallBack callBack;

    /**
     * These four lists are refilled in place by setListWithNew, so the field references never
     * change.
     */
    private ArrayList<AllBrands> allBrands = new ArrayList<>();//所有品牌
    private ArrayList<AllBrands> hotBrands = new ArrayList<>();//热门品牌
    private ArrayList<FamilyResult> familyResults = new ArrayList<>();//所有车系
    private ArrayList<VehicleResult> vehicleResults = new ArrayList<>();//所有车款

    /**
     * Slide-in from the right, 300 ms, built in initView and used when the family and vehicle
     * lists are shown or hidden.
     */
    private Transition trans;

    private AllBrands selectedBrandsResult;//选中品牌
    private FamilyResult selectedFamilyResult;//选中车系
    private VehicleResult selectedVehicleResult;//选中车款

    /**
     * Java starts these at 0, not -1. Until startWithIDs or a click sets them, the "!= -1" checks
     * in the parsing and create methods pass, and 0 is the id compared and re-posted.
     */
    public int brandSelectedId;//全局选中品牌id
    public int familySelectedId;//全局选中车系id
    public int vehicleSelectedId;//全局选中车款id

    /**
     * Compared with SelectViewHelp.TYPE_BRANDFAMILY and TYPE_BRANDFAMILYVEHICLE to decide whether
     * a family click finishes the selection or loads vehicles.
     */
    public int viewType;//当前view类型
    /**
     * Read only when a list is rebuilt, so a change takes effect at the next matching parse call.
     */
    private boolean brandSelectAllShow = false;
    private boolean familySelectAllShow = false;
    private boolean vehicleSelectAllShow = false;

    private SelectAllItemVM brandSelectAllVM;
    private SelectAllItemVM familySelectAllVM;
    private SelectAllItemVM vehicleSelectAllVM;

    /**
     * Each row observes the LiveData of its level and marks itself selected when the posted id
     * equals its model id. Posting 0 or -1 clears the selection of every row whose id differs from
     * that value.
     */
    public MutableLiveData<Integer> brandClickIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> familyClickIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> vechicleClickIdLiveData = new MutableLiveData<>();

    /**
     * Map a group key to the adapter position of the first row in that group. The family and
     * vehicle maps are cleared on each load. The brand map is only overwritten key by key.
     */
    private HashMap<String, Integer> brandsLetterkeys = new HashMap<>();
    private HashMap<String, Integer> makeNamekeys = new HashMap<>();
    private HashMap<String, Integer> makeYearkeys = new HashMap<>();

    public BrandFamilyVehilceView(Context context) {
        this(context, null);
    }

    public BrandFamilyVehilceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFamilyVehilceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called once from the constructor chain, so the binding, the touch listener and trans exist
     * before any data call.
     */
    private void initView() {
        viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.layout_brand_family_vehicle, this, true);
        viewDataBinding.setView(this);
        viewDataBinding.letterList.setOnTouchEventInterface(new LetterListView.OnTouchEventInterface() {
            @Override
            public void OnTouchCharacter(String letter, boolean touching) {
                // Drops any pending hide message, so the key label disappears 1000 ms after the
                // last touch event rather than the first.
                handler.removeMessages(0);

                if (touching) {
                    // Missing letters resolve to 0. For example, with hot brands present and
                    // brands A, A, B, the map holds A→1 and B→3.
                    int begin = getBrandsLetterSelection(letter);
                    // When the select-all row is shown it sits at position 0 and pushes every
                    // brand row down one. So every letter except the one compared on the next line
                    // gets 1 added.
                    if (brandSelectAllShow) {
                        if (!"\u70ed".equals(letter)) {
                            begin += 1;
                        }
                    }
                    if (viewDataBinding.brandList.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) viewDataBinding.brandList.getLayoutManager()).scrollToPositionWithOffset(begin, 0);
                    } else {
                        // Each such touch adds another listener. A listener continues a pending
                        // smoothMoveToPosition only after scrolling comes to rest and
                        // mShouldScroll is set.
                        viewDataBinding.brandList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    mShouldScroll = false;
                                    smoothMoveToPosition(viewDataBinding.brandList, mToPosition);
                                }
                            }
                        });
                    }
                    viewDataBinding.keyLabel.setVisibility(View.VISIBLE);
                    viewDataBinding.keyLabel.setText(letter);
                }
                // Queues the hide for both touching and released events.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        trans = new Slide(Gravity.RIGHT);
        trans.setDuration(300);
    }

    /**
     * Brand rows in order: the optional select-all row, one HotBrandVM row holding all hot brands,
     * then one row per brand. The OnItemBind below picks the layout by the row's class, and other
     * classes get no layout set.
     */
    public final ObservableList brandItems = new ObservableArrayList<>();
    public final OnItemBind brandOnItemBind = (itemBinding, position, item) -> {

        if (item instanceof HotBrandVM) {//热门品牌
            itemBinding.set(BR.vmVariable, R.layout.layout_hot_brand);
        } else if (item instanceof BrandSelectItemVM) {//字母和品牌
            itemBinding.set(BR.vmVariable, R.layout.item_letter_list_layout);
        } else if (item instanceof SelectEmptyItemVM) {//空布局
            itemBinding.set(BR.vmVariable, R.layout.layout_selecttab_no_data);
        } else if (item instanceof SelectAllItemVM) {
            itemBinding.set(BR.vmVariable, R.layout.item_selsct_all);
        }
    };

    public final ObservableList familyItems = new ObservableArrayList<>();
    public final OnItemBind familyOnItemBind = (itemBinding, position, item) -> {

        if (item instanceof FamilyItemVM) {//车系
            itemBinding.set(BR.vmVariable, R.layout.item_family_list_layout);
        } else if (item instanceof SelectEmptyItemVM) {//空布局
            itemBinding.set(BR.vmVariable, R.layout.layout_selecttab_no_data);
        } else if (item instanceof SelectAllItemVM) {
            itemBinding.set(BR.vmVariable, R.layout.item_selsct_all);
        }
    };

    public final ObservableList vehicleItems = new ObservableArrayList<>();
    public final OnItemBind vehicleOnItemBind = (itemBinding, position, item) -> {

        if (item instanceof VehicleItemVM) {//车款
            itemBinding.set(BR.vmVariable, R.layout.item_type_list_layout);
        } else if (item instanceof SelectEmptyItemVM) {//空布局
            itemBinding.set(BR.vmVariable, R.layout.layout_selecttab_no_data);
        } else if (item instanceof SelectAllItemVM) {
            itemBinding.set(BR.vmVariable, R.layout.item_selsct_all);
        }
    };

    /**
     * 解析品牌数据
     */
    public void parsingBrandDatas(List<AllBrands> brands) {
        // An empty answer appends an empty-state row without clearing, so it joins whatever
        // parsingHotBrandDatas already added.
        if (Util.isCollectionEmpty(brands)) {
            brandItems.add(new SelectEmptyItemVM());
            return;
        }

        // Must run before the rows are built. It blanks repeated letters and fills the letter map
        // that createBrandsVM reads for its divider check.
        letterCheck(brands);

        setListWithNew(allBrands, brands);

        // Appends without clearing. The select-all and hot rows placed by parsingHotBrandDatas
        // stay in front.
        brandItems.addAll(createBrandsVM(allBrands));
        // Re-posts the remembered id so the freshly bound rows mark the restored brand.
        if (brandSelectedId != -1) {
            brandClickIdLiveData.setValue(brandSelectedId);
        }
    }

    /**
     * 解析热门品牌数据
     */
    public void parsingHotBrandDatas(List<AllBrands> hotbrands) {
        // With no hot brands, nothing is cleared and requestBrand is not called here, so loading
        // brands depends on another caller.
        if (Util.isCollectionEmpty(hotbrands))
            return;
        setListWithNew(hotBrands, hotbrands);
        brandItems.clear();
        addBrandSelectAllItem();
        brandItems.add(createHotBrandsVM(hotBrands));
        // Ordering point: the brand request goes out only after the list has been reset to
        // select-all plus the hot row.
        callBack.requestBrand();
    }

    public void parsingFamilyDatas(ArrayList<FamilyResult> familys) {
        // Cleared first, unlike brands, so each family load replaces the previous brand's
        // families.
        familyItems.clear();
        if (Util.isCollectionEmpty(familys)) {
            familyItems.add(new SelectEmptyItemVM());
            showFamilyRecyclerView();
            return;
        }

        makeNameCheck(familys);
        setListWithNew(familyResults, familys);

        // Inserted at index 0 before the family rows are added, so the family positions in
        // makeNamekeys are one lower than the adapter positions when this row is shown.
        addFamilySelectAllItem();
        familyItems.addAll(createFamilyVM(familys));
        showFamilyRecyclerView();
        if (familySelectedId != -1) {
            familyClickIdLiveData.setValue(familySelectedId);
        }
    }

    public void parsingVehicleDatas(ArrayList<VehicleResult> vehicles) {
        vehicleItems.clear();
        if (Util.isCollectionEmpty(vehicles)) {
            vehicleItems.add(new SelectEmptyItemVM());
            showVehicleRecycleView();
            return;
        }

        // Blanks repeated make years so only the first vehicle of each year shows the year header.
        // It also fills makeYearkeys for the divider check.
        makeYearkeysCheck(vehicles);
        setListWithNew(vehicleResults, vehicles);

        addVehicleSelectAllItem();
        vehicleItems.addAll(createVehicleVM(vehicleResults));
        showVehicleRecycleView();

        if (vehicleSelectedId != -1) {
            vechicleClickIdLiveData.setValue(vehicleSelectedId);
        }
    }

    /**
     * A new SelectAllItemVM and a new forever observer are created on every hot-brand load.
     * Choosing it clears all three levels and reports a null result.
     */
    private void addBrandSelectAllItem() {
        if (brandSelectAllShow) {
            brandSelectAllVM = new SelectAllItemVM();
            brandSelectAllVM.getSelectkLiveData().observeForever(selected -> {
                brandClickIdLiveData.setValue(0);
                familyClickIdLiveData.setValue(0);
                vechicleClickIdLiveData.setValue(0);
                if (callBack != null) {
                    callBack.selectResult(null);
                }
            });
            brandSelectAllVM.setName("全部品牌");
            brandItems.add(0, brandSelectAllVM);
        }
    }

    /**
     * Choosing "不限车系" keeps the current brand and reports a null family in the bundle.
     */
    private void addFamilySelectAllItem() {
        if (familySelectAllShow) {
            familySelectAllVM = new SelectAllItemVM();
            familySelectAllVM.getSelectkLiveData().observeForever(selected -> {
                familyClickIdLiveData.setValue(0);
                vechicleClickIdLiveData.setValue(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("brand_result", selectedBrandsResult);
                bundle.putParcelable("family_result", null);
                if (callBack != null) {
                    callBack.selectResult(bundle);
                }
            });
            familySelectAllVM.setName("不限车系");
            familyItems.add(0, familySelectAllVM);
        }
    }

    /**
     * Choosing "不限车型" keeps the brand and family and reports a null vehicle.
     */
    private void addVehicleSelectAllItem() {
        if (vehicleSelectAllShow) {
            vehicleSelectAllVM = new SelectAllItemVM();
            vehicleSelectAllVM.getSelectkLiveData().observeForever(selected -> {
                vechicleClickIdLiveData.setValue(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("brand_result", selectedBrandsResult);
                bundle.putParcelable("family_result", selectedFamilyResult);
                bundle.putParcelable("vehicle_result", null);
                if (callBack != null) {
                    callBack.selectResult(bundle);
                }
            });
            vehicleSelectAllVM.setName("不限车型");
            vehicleItems.add(0, vehicleSelectAllVM);
        }
    }

    /**
     * 品牌
     */
    private ArrayList<BrandSelectItemVM> createBrandsVM(List<AllBrands> brandsList) {
        // Row i gets the divider check below. Its click observer stores the brand, marks it
        // through brandClickIdLiveData and asks callBack for its families.
        ArrayList<BrandSelectItemVM> brandSelectItemVMS = new ArrayList<>();
        for (int i = 0; i < brandsList.size(); i++) {
            AllBrands brand = brandsList.get(i);
            BrandSelectItemVM vm = new BrandSelectItemVM();
            vm.setModel(brand);
            // For a brand that starts a new letter group, hide the divider of the row above. The
            // stored index counts the hot-brand row, so it is added here too. The catch only
            // covers the i - 1 lookup.
            if (i + (Util.isCollectionEmpty(hotBrands) ? 0 : 1) == getBrandsLetterSelection(brand.getLetter())) {
                if (i > 0) {
                    try {
                        brandSelectItemVMS.get(i - 1).showLine.set(false);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            vm.getModelLiveData().observeForever(allBrandsResult -> {
                selectedBrandsResult = allBrandsResult;
                brandSelectedId = allBrandsResult.getId();
                brandClickIdLiveData.setValue(allBrandsResult.getId());
                viewDataBinding.brandList.invalidate();
                callBack.requestFamily(allBrandsResult.getId());
                if (brandSelectAllShow && brandSelectAllVM != null)
                    brandSelectAllVM.setSelect(false);
            });
            vm.setClickIdLiveData(brandClickIdLiveData);
            brandSelectItemVMS.add(vm);

            // Restores selectedBrandsResult for an id given earlier through startWithIDs. For a
            // brand list with no entry matching that id, it keeps its previous value.
            if (brandSelectedId != -1 && brand.getId() == brandSelectedId) {
                selectedBrandsResult = brand;
            }
        }
        return brandSelectItemVMS;
    }

    /**
     * 热门品牌
     */
    private HotBrandVM createHotBrandsVM(ArrayList<AllBrands> hotBrandList) {
        // One row for the whole hot list. Its click path matches a brand row click, without the
        // invalidate or the select-all reset.
        HotBrandVM vm = new HotBrandVM();
        vm.setModel(hotBrandList);
        vm.getClickModelLiveData().observeForever(allBrandsResult -> {
            selectedBrandsResult = allBrandsResult;
            brandSelectedId = allBrandsResult.getId();
            brandClickIdLiveData.setValue(allBrandsResult.getId());
            callBack.requestFamily(allBrandsResult.getId());
        });

        // Restores the selected brand object when the remembered id belongs to a hot brand. It
        // runs before createBrandsVM, which may replace it.
        if (brandSelectedId != -1) {
            for (AllBrands brand : hotBrandList) {
                if (brandSelectedId == brand.getId()) {
                    selectedBrandsResult = brand;
                }
            }
        }
        return vm;
    }

    /**
     * 车系
     */
    public ArrayList<FamilyItemVM> createFamilyVM(ArrayList<FamilyResult> familyList) {
        ArrayList<FamilyItemVM> vms = new ArrayList<>();
        for (int i = 0; i < familyList.size(); i++) {
            FamilyItemVM vm = new FamilyItemVM();
            vm.setModel(familyList.get(i));
            // Runs after makeNameCheck blanked repeated names. A row whose index equals the first
            // index stored for its name starts a group, so the divider of the row above it is
            // hidden.
            if (i == getmakeNameSelection(familyList.get(i).getMakeName())) {
                if (i > 0) {
                    try {
                        vms.get(i - 1).showLine.set(false);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            vm.getModelLiveData().observeForever(familyResult -> {
                selectedFamilyResult = familyResult;
                if (familySelectAllShow && familySelectAllVM != null)
                    familySelectAllVM.setSelect(false);
                // With TYPE_BRANDFAMILY a family click completes the selection. Any other value
                // loads vehicles, and only that path records familySelectedId.
                if (viewType == SelectViewHelp.TYPE_BRANDFAMILY) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("brand_result", selectedBrandsResult);
                    bundle.putParcelable("family_result", selectedFamilyResult);
                    familyClickIdLiveData.setValue(familyResult.getId());
                    if (callBack != null) {
                        callBack.selectResult(bundle);
                    }
                } else {
                    // familySelectedId is only updated on this branch. With TYPE_BRANDFAMILY it
                    // keeps its earlier value.
                    familySelectedId = familyResult.getId();
                    familyClickIdLiveData.setValue(familyResult.getId());
                    callBack.requestVechicle(familyResult.getId());
                }
            });
            vm.setClickIdLiveData(familyClickIdLiveData);
            vms.add(vm);

            // Brings back the selected family object for an id restored through startWithIDs, so
            // vehicle bundles carry it even without a new click.
            if (familySelectedId != -1 && familySelectedId == familyList.get(i).getId()) {
                selectedFamilyResult = familyList.get(i);
            }
        }
        return vms;
    }

    /**
     * 车款
     */
    public ArrayList<VehicleItemVM> createVehicleVM(ArrayList<VehicleResult> vehicleList) {
        ArrayList<VehicleItemVM> vms = new ArrayList<>();
        for (int i = 0; i < vehicleList.size(); i++) {
            VehicleItemVM vm = new VehicleItemVM();
            vm.setModel(vehicleList.get(i));
            // Same group-start test as for families, keyed by make year. For example, years 2020,
            // 2020, 2021 give 2020→0 and 2021→2, and row 1 loses its divider.
            if (i == getMakeYearSelection(vehicleList.get(i).getMakeYear()) && i > 0) {
                try {
                    vms.get(i - 1).showLine.set(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // A vehicle click always ends the selection. The bundle carries the brand and family
            // objects held at that moment.
            vm.getModelLiveData().observeForever(vehicleResult -> {
                selectedVehicleResult = vehicleResult;
                if (vehicleSelectAllShow && vehicleSelectAllVM != null)
                    vehicleSelectAllVM.setSelect(false);
                vechicleClickIdLiveData.setValue(vehicleResult.getId());
                vehicleSelectedId = vehicleResult.getId();
                Bundle bundle = new Bundle();
                bundle.putParcelable("brand_result", selectedBrandsResult);
                bundle.putParcelable("family_result", selectedFamilyResult);
                bundle.putParcelable("vehicle_result", selectedVehicleResult);
                if (callBack != null) {
                    callBack.selectResult(bundle);
                }
            });
            vm.setClickIdLiveData(vechicleClickIdLiveData);
            vms.add(vm);

            if (vehicleSelectedId != -1 && vehicleSelectedId == vehicleList.get(i).getId()) {
                selectedVehicleResult = vehicleList.get(i);
            }
        }
        return vms;
    }

    /**
     * A value of -1 skips that level. callBack must be set when a brand id is given, or a family
     * id with TYPE_BRANDFAMILYVEHICLE.
     */
    public void startWithIDs(int brandId, int familyId, int vehicleId) {
        // The ids are stored before the requests go out, so the parsing and create methods that
        // run when each list arrives can match rows against them.
        brandSelectedId = brandId;
        familySelectedId = familyId;
        vehicleSelectedId = vehicleId;
        if (brandSelectedId != -1) {
            brandClickIdLiveData.setValue(brandSelectedId);
            callBack.requestFamily(brandId);
            // Redraws the brand list so rows that already exist reflect the posted id.
            viewDataBinding.brandList.invalidate();
        }
        if (familySelectedId != -1) {
            familyClickIdLiveData.setValue(familySelectedId);
            // Vehicles are requested only for the three-level type. With any other type a given
            // family id is just marked.
            if (viewType == SelectViewHelp.TYPE_BRANDFAMILYVEHICLE) {
                callBack.requestVechicle(familySelectedId);
            }
        }
        if (vehicleId != -1) {
            vechicleClickIdLiveData.setValue(vehicleSelectedId);
        }
    }

    /**
     * Builds both the letter-to-position map and the side index. It also blanks the letter on
     * every brand after the first of its run, which changes the caller's objects in place.
     */
    private void letterCheck(List<AllBrands> brandsList) {
        StringBuilder sb = new StringBuilder();
        int add = 0;
        if (!Util.isCollectionEmpty(hotBrands)) {
            // Shifts every stored position by one for the single hot-brand row that precedes the
            // brand rows.
            add = 1;
            brandsLetterkeys.put("热", 0);
            sb.append("热" + ",");
        }
        String pre = "null";
        for (int i = 0; i < brandsList.size(); i++) {
            if (!TextUtils.equals(pre, brandsList.get(i).getLetter())) {
                pre = brandsList.get(i).getLetter();
                brandsLetterkeys.put(brandsList.get(i).getLetter(), i + add);
                sb.append(brandsList.get(i).getLetter() + ",");
            } else {
                brandsList.get(i).setLetter("");
            }
        }
        // Splitting on "," drops the trailing empty entry. For example, "热,A,B," gives three
        // letters.
        if (!TextUtils.isEmpty(sb.toString()) && sb.toString().contains(",")) {
            viewDataBinding.letterList.setLetters(sb.toString().split(","));
            viewDataBinding.letterList.invalidate();
        }
    }

    /**
     * Same grouping as letterCheck with no offset. The list must already be sorted by make name,
     * since only consecutive equal names form a group.
     */
    private void makeNameCheck(ArrayList<FamilyResult> familyList) {
        makeNamekeys.clear();
        String pre = "null";
        for (int i = 0; i < familyList.size(); i++) {
            if (!TextUtils.equals(pre, familyList.get(i).getMakeName())) {
                pre = familyList.get(i).getMakeName();
                makeNamekeys.put(familyList.get(i).getMakeName(), i);
            } else {
                familyList.get(i).setMakeName("");
            }
        }
    }

    private void makeYearkeysCheck(ArrayList<VehicleResult> vehicleResults) {
        makeYearkeys.clear();
        String pre = "null";
        for (int i = 0; i < vehicleResults.size(); i++) {
            if (!TextUtils.equals(pre, vehicleResults.get(i).getMakeYear())) {
                pre = vehicleResults.get(i).getMakeYear();
                makeYearkeys.put(vehicleResults.get(i).getMakeYear(), i);
            } else {
                vehicleResults.get(i).setMakeYear("");
            }
        }
    }

    /**
     * Returns 0 for unknown keys, which also covers the blanked "" letters unless "" was itself
     * stored.
     */
    private int getBrandsLetterSelection(String letter) {
        if (brandsLetterkeys.get(letter) != null) {
            return brandsLetterkeys.get(letter);
        }
        return 0;
    }

    private int getmakeNameSelection(String makeName) {
        if (makeNamekeys.get(makeName) != null) {
            return makeNamekeys.get(makeName);
        }
        return 0;
    }

    private int getMakeYearSelection(String makeYear) {
        if (makeYearkeys.get(makeYear) != null) {
            return makeYearkeys.get(makeYear);
        }
        return 0;
    }

    /**
     * Message 0 hides the key label. It is the only message this handler acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                viewDataBinding.keyLabel.setVisibility(GONE);
            }
        }
    };

    /**
     * Copies the element references into the field list. Later edits to items affect both lists.
     */
    private void setListWithNew(List oldList, List newList) {
        if (oldList.size() > 0)
            oldList.clear();
        oldList.addAll(newList);
    }

    /**
     * Posting -1 clears the highlight on all three levels. The family list is moved back to x = 0
     * before it is hidden, so it reopens unshifted.
     */
    public void resetAll() {
        brandClickIdLiveData.setValue(-1);
        familyClickIdLiveData.setValue(-1);
        vechicleClickIdLiveData.setValue(-1);
        if (viewDataBinding.familyList.getVisibility() == VISIBLE) {
            viewDataBinding.familyList.setTranslationX(0);
            viewDataBinding.familyList.setVisibility(GONE);
        }
        if (viewDataBinding.vehicleList.getVisibility() == VISIBLE) {
            viewDataBinding.vehicleList.setVisibility(GONE);
        }
    }

    public void setBrandSelectAllShow(boolean brandSelectAllShow) {
        this.brandSelectAllShow = brandSelectAllShow;
    }

    public void setFamilySelectAllShow(boolean familySelectAllShow) {
        this.familySelectAllShow = familySelectAllShow;
    }

    public void setVehicleSelectAllShow(boolean vehicleSelectAllShow) {
        this.vehicleSelectAllShow = vehicleSelectAllShow;
    }

    /**
     * 展示车系列表
     */
    public void showFamilyRecyclerView() {
        // The first family load slides the list in. A later load while vehicles are shown slides
        // the vehicle list out and undoes the offset set by showVehicleRecycleView.
        if (viewDataBinding.familyList.getVisibility() == GONE) {
            TransitionManager.beginDelayedTransition(this, trans);
            viewDataBinding.familyList.setVisibility(VISIBLE);
        } else if (viewDataBinding.vehicleList.getVisibility() == VISIBLE) {
            TransitionManager.beginDelayedTransition(viewDataBinding.vehicleList, trans);
            viewDataBinding.vehicleList.setVisibility(GONE);
            viewDataBinding.familyList.setTranslationX(0);
        }
    }

    /**
     * 展示车款列表
     */
    public void showVehicleRecycleView() {
        if (viewDataBinding.vehicleList.getVisibility() == GONE) {
            viewDataBinding.vehicleList.setVisibility(VISIBLE);
        }

        // Moves the family list left by a fifth of the display width so the vehicle list shows
        // beside it. For example, on a 1080 px display it moves by -216 px.
        viewDataBinding.familyList.setTranslationX(Util.getDisplayWidth(getContext()) * -0.20f);
    }

    /**
     * Hand-off state between smoothMoveToPosition and the scroll listener added in initView.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView,
                                      final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView
                        .getChildCount() - 1));
        // Positions come from the currently attached children only, so firstItem and lastItem
        // describe what is on screen now.
        if (position < firstItem) {
            // 跳转位置在第一个可见位置之前，直接滚动过去
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前，按该项的top偏移滑动
            int movePosition = position - firstItem;
            if (movePosition >= 0
                    && movePosition < mRecyclerView.getChildCount()) {
                // The child's top is relative to the RecyclerView, so scrolling by it brings that
                // row to the top edge.
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 跳转位置在最后可见项之后，先将其滚动到可见范围，
            // 再通过onScrollStateChanged再次调用当前方法，从而执行上面的else if语句
            mRecyclerView.scrollToPosition(position);
            // The target is kept so the scroll listener can finish the move once the jump has
            // settled.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
