/*
 * Holds one brand's id, name, index letter and selection flag. Only the selection flag notifies
 * data binding when it changes, so views bound to the other fields do not refresh when their
 * setters run. writeToParcel and the Parcel constructor must keep the same field order. CREATOR is
 * how Android rebuilds an entry from a Parcel.
 */
package com.dortania.widget.carBrandFamilyVehicle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import weight.ttpc.com.weight.BR;

/**
 * Brand entry of the picker (hot brands and the lettered list), observable for data binding and
 * passed back in the result bundle as a Parcel.
 */
public class AllBrands extends BaseObservable implements Parcelable {
    private int id;
    private String name;
    private String letter;
    private boolean brandSelect;

    /**
     * Use this to build an entry field by field. The Parcel constructor is the only other way to
     * create one.
     */
    public AllBrands() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isBrandSelect() {
        return brandSelect;
    }

    public void setBrandSelect(boolean brandSelect) {
        this.brandSelect = brandSelect;
        // This tells bound views to read brandSelect again. Without it, a selection changed in
        // code would not show on screen.
        notifyPropertyChanged(BR.brandSelect);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(letter);
        // The flag is written as one byte, 1 or 0. On reading, any nonzero byte becomes true.
        dest.writeByte((byte) (brandSelect ? 1 : 0));
    }

    protected AllBrands(Parcel in) {
        id = in.readInt();
        name = in.readString();
        letter = in.readString();
        brandSelect = in.readByte() != 0;
    }

    public static final Creator<AllBrands> CREATOR = new Creator<AllBrands>() {
        @Override
        public AllBrands createFromParcel(Parcel in) {
            return new AllBrands(in);
        }

        @Override
        public AllBrands[] newArray(int size) {
            return new AllBrands[size];
        }
    };
}
