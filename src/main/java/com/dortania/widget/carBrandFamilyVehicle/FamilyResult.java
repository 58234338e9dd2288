/*
 * Bindable data record for a family, holding its id and name, its make's id and name, two import
 * strings and a selection flag. It travels between components as a Parcelable. Only
 * setFamilySelect notifies data binding (through BR.familySelect), so bound layouts refresh when
 * the selection changes, while the other fields show whatever they held at bind time.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because the
 * parcel stores only values and no names.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import weight.ttpc.com.weight.BR;

public class FamilyResult extends BaseObservable implements Parcelable {
    private int id ;
    private String name ;
    private int makeId ;
    private String makeName ;
    private String makeInport;
    private String inport ;
    /**
     * FamilyItemVM sets this when an id arrives on its click-id LiveData: true for the matching
     * row and false for the rest.
     */
    private boolean familySelect;

    public int getId() {
        return id;
    }

    public String getInport() {
        return inport;
    }

    public int getMakeId() {
        return makeId;
    }

    public String getMakeInport() {
        return makeInport;
    }

    public String getMakeName() {
        return makeName;
    }

    public String getName() {
        return name;
    }

    public boolean isFamilySelect() {
        return familySelect;
    }

    public void setFamilySelect(boolean familySelect) {
        this.familySelect = familySelect;
        notifyPropertyChanged(BR.familySelect);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInport(String inport) {
        this.inport = inport;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public void setMakeInport(String makeInport) {
        this.makeInport = makeInport;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in FamilyResult(Parcel): int, String, int, String,
        // String, String, byte.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(makeId);
        dest.writeString(makeName);
        dest.writeString(makeInport);
        dest.writeString(inport);
        // The boolean goes out as one byte, 1 for true and 0 for false, and reading it back treats
        // any non-zero byte as true.
        dest.writeByte((byte) (familySelect ? 1 : 0));
    }
    /**
     * This constructor is reached through CREATOR when unmarshalling, and it reads the fields back
     * in the same order that writeToParcel wrote them.
     */
    protected FamilyResult(Parcel in) {
        id = in.readInt();
        name = in.readString();
        makeId = in.readInt();
        makeName = in.readString();
        makeInport = in.readString();
        inport = in.readString();
        familySelect = in.readByte() != 0;
    }


    /**
     * Parcelable requires this static CREATOR. newArray returns an array whose slots are all null.
     */
    public static final Creator<FamilyResult> CREATOR = new Creator<FamilyResult>() {
        @Override
        public FamilyResult createFromParcel(Parcel in) {
            return new FamilyResult(in);
        }

        @Override
        public FamilyResult[] newArray(int size) {
            return new FamilyResult[size];
        }
    };
}
