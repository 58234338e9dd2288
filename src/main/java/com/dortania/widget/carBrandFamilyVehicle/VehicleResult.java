/*
 * Bindable, Parcelable data record for a vehicle, holding its id, sales name, price and maximum
 * price as strings, a make year, and a selection flag. The Parcel constructor and writeToParcel
 * handle the fields in the same order, so a change to one needs the matching change in the other.
 * Only setVehicleSelect notifies data binding, and it raises BR.modelChanged rather than a
 * per-field id, so a layout must bind on that id to see selection changes.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import weight.ttpc.com.weight.BR;

public class VehicleResult extends BaseObservable implements Parcelable {
    /**
     * Reads int, four Strings, then one byte, matching the order in writeToParcel.
     */
    protected VehicleResult(Parcel in) {
        id = in.readInt();
        salesName = in.readString();
        price = in.readString();
        maxPrice = in.readString();
        makeYear = in.readString();
        vehicleSelect = in.readByte() != 0;
    }
    /**
     * Lets callers build an instance and fill it through the setters; until then the fields hold
     * 0, null and false.
     */
    public VehicleResult() {
    }


    private int id ;
    private String salesName ;
    /**
     * The prices are kept as text and never parsed here.
     */
    private String price ;
    private String maxPrice ;
    private String makeYear ;
    private boolean vehicleSelect;

    public int getId() {
        return id;
    }

    public String getMakeYear() {
        return makeYear;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSalesName() {
        return salesName;
    }


    public boolean isVehicleSelect() {
        return vehicleSelect;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setMakeYear(String makeYear) {
        this.makeYear = makeYear;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setVehicleSelect(boolean vehicleSelect) {
        this.vehicleSelect = vehicleSelect;
        notifyPropertyChanged(BR.modelChanged);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeString(salesName);
        dest.writeString(price);
        dest.writeString(maxPrice);
        dest.writeString(makeYear);
        // Written as one byte, and any non-zero byte reads back as true.
        dest.writeByte((byte) (vehicleSelect ? 1 : 0));
    }

    /**
     * Parcelable requires this static CREATOR, and createFromParcel goes through the protected
     * constructor.
     */
    public static final Creator<VehicleResult> CREATOR = new Creator<VehicleResult>() {
        @Override
        public VehicleResult createFromParcel(Parcel in) {
            return new VehicleResult(in);
        }

        @Override
        public VehicleResult[] newArray(int size) {
            return new VehicleResult[size];
        }
    };
}
