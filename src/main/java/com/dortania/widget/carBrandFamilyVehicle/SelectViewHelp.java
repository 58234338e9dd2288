/*
 * Helper wrapped around a BrandFamilyVehilceView that forwards brand, family, vehicle and
 * hot-brand responses to the view's parsing methods and toggles its select-all rows. It also
 * writes the view's callBack and viewType fields and reads its selected ids directly. startRequest
 * passes on the ids stored by setSelectIdBeforClick, so that call must come first for a
 * preselection to apply. Responses to the requests come back in through the set…Response methods.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.os.Bundle;

import java.util.ArrayList;

public class SelectViewHelp {
    /**
     * The two view types; saveSelectId checks only against TYPE_BRANDFAMILY.
     */
    public static final int TYPE_BRANDFAMILY = 1 ;
    public static final int TYPE_BRANDFAMILYVEHICLE = 2 ;
    private BrandFamilyVehilceView rootView;
    /**
     * -1 means nothing is preselected, and it is what startRequest passes on when
     * setSelectIdBeforClick was never called.
     */
    private int brandSelectId = -1 ;
    private int familySelectId = -1 ;
    private int vehicleSelectId = -1 ;
    public SelectViewHelp(BrandFamilyVehilceView rootView) {
        this.rootView = rootView;
    }


    /**
     * Implemented by the host. startRequest stores it on the view and calls requestHot itself.
     */
    public interface  ViewCallBack {
        void requestHot();

        void requestBrand();

        void requestFamily(int brandId);

        void requestVechicle(int id);

        void selectResult(Bundle bundle);
    }

    public void setBrandResponse(ArrayList<AllBrands> brands){
        rootView.parsingBrandDatas(brands);
    }
    public void setFamilyResponse(ArrayList<FamilyResult> Familys){
        rootView.parsingFamilyDatas(Familys);
    }
    public void setVehicleResponse(ArrayList<VehicleResult> Vehicles){
        rootView.parsingVehicleDatas(Vehicles);
    }

    public void setHotResponse(ArrayList<AllBrands> brands) {
        rootView.parsingHotBrandDatas(brands);
    }

    /**
     * 是否显示左侧品牌的全车系按钮
     */
    public void setBrandSelectAllItemShow(boolean show) {
        rootView.setBrandSelectAllShow(show);
    }
    /**
     * 是否显示中间车系所有车型按钮
     */
    public void setFamilySelectAllItemShow(boolean show) {
        rootView.setFamilySelectAllShow(show);
    }
    /**
     * 是否显示车型右侧的不限年代按钮
     */
    public void setVehicleSelectAllItemShow(boolean show) {
        rootView.setVehicleSelectAllShow(show);
    }

    /**
     * 重设已选项
     */
    public void resetAll(){
        rootView.resetAll();
    }

    /**
     * 按顺序设置已选车型信息
     */
    public void setSelectIdBeforClick(int brandId,int familyId,int vehicleId){
        // Only stored here; nothing reaches the view until startRequest runs.
        brandSelectId = brandId ;
        familySelectId = familyId ;
        vehicleSelectId = vehicleId ;
    }

    /**
     * Saves the view's current selections, not the ids given to setSelectIdBeforClick.
     * is_hide_vehicle is true only when viewType equals TYPE_BRANDFAMILY. The bundle passed in
     * must be non-null, and that same bundle is returned.
     */
    public Bundle saveSelectId(Bundle args) {
        args.putInt("brandSelectedId",rootView.brandSelectedId);
        args.putInt("familySelectedId",rootView.familySelectedId);
        args.putInt("vehicleSelectedId",rootView.vehicleSelectedId);
        args.putBoolean("is_hide_vehicle",rootView.viewType == TYPE_BRANDFAMILY);
        return args;
    }

    public void startRequest(ViewCallBack callBack) {
        // The callback is stored before startWithIDs runs, so the view already holds it during
        // that call, and requestHot fires only after the ids are applied.
        rootView.callBack = callBack;
        rootView.startWithIDs(brandSelectId,familySelectId,vehicleSelectId);
        callBack.requestHot();
    }

    /**
     * 设置控件状态
     */
    public void setViewType(int type) {
        // Assigned with no check: values other than the two constants pass straight through, and
        // saveSelectId treats any of them as showing vehicles.
        rootView.viewType = type ;
    }
}
