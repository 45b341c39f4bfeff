/*
 * Holds two arrays of recommendation items read from the JSON keys "w2" and "w1", flattens them
 * into one interleaved list, and carries both arrays across an Android Parcel. Both arrays may be
 * null, and every method here checks for that before using them. writeToParcel writes the
 * double-wide array and then the single-wide array, and the Parcel constructor reads them back in
 * that same order. Both element types can be added to a JustForYouBase list, so both are subtypes
 * of it.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyBase;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class JustForYouData extends DaisyBase implements Parcelable {

    @Key @SerializedName("w2")
    private JustForYouDoubleWide[] justForYouDoubleWide;

    @Key @SerializedName("w1")
    private JustForYouSingleWide[] justForYouSingleWide;

    public JustForYouData() {}

    public JustForYouDoubleWide[] getJustForYouDoubleWide() {
        return justForYouDoubleWide;
    }

    public void setJustForYouDoubleWide(JustForYouDoubleWide[] justForYouDoubleWide) {
        this.justForYouDoubleWide = justForYouDoubleWide;
    }

    public JustForYouSingleWide[] getJustForYouSingleWide() {
        return justForYouSingleWide;
    }

    public void setJustForYouSingleWide(JustForYouSingleWide[] justForYouSingleWide) {
        this.justForYouSingleWide = justForYouSingleWide;
    }


    /**
     * Builds a new list on each call: for double-wide item i it adds that item, then single-wide
     * items 2i and 2i+1 when they exist. With 2 double-wide and 5 single-wide items the result is
     * D0, S0, S1, D1, S2, S3. S4 is left out because the loop runs only once per double-wide item.
     * A null or empty double-wide array gives an empty list, even when single-wide items exist.
     */
    public ArrayList<JustForYouBase> getSingleList() {
        ArrayList<JustForYouBase> justForYouList = new ArrayList<JustForYouBase>();

        // The null check sits in the loop condition, so a null array ends the loop before its
        // length is read.
        for (int i = 0; justForYouDoubleWide != null && i < justForYouDoubleWide.length; i++) {
            justForYouList.add(justForYouDoubleWide[i]);
            if (justForYouSingleWide != null && justForYouSingleWide.length > (2 * i)) {
                justForYouList.add(justForYouSingleWide[(2 * i)]);
                // The length check for slot 2i+1 runs only when slot 2i exists, so an odd-length
                // single-wide array adds one item to the last pair it reaches.
                if (justForYouSingleWide.length > (2 * i) + 1) {
                    justForYouList.add(justForYouSingleWide[(2 * i) + 1]);
                }
            }
        }
        return justForYouList;
    }


    @Override
    public String toString() {
        return "JustForYouData [justForYouDoubleWide=" + Arrays.toString(justForYouDoubleWide) + ", justForYouSingleWide=" + Arrays.toString(justForYouSingleWide) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the read order in the Parcel constructor, or each array is
        // rebuilt from the other one's data.
        parcel.writeParcelableArray(justForYouDoubleWide, i);
        parcel.writeParcelableArray(justForYouSingleWide, i);
    }

    public static final Parcelable.Creator<JustForYouData> CREATOR = new Parcelable.Creator<JustForYouData>() {
        public JustForYouData createFromParcel(Parcel in) {
            return new JustForYouData(in);
        }

        public JustForYouData[] newArray(int size) {
            return new JustForYouData[size];
        }
    };

    public JustForYouData(Parcel in) {
        super();
        Parcelable[] doubleWide = in.readParcelableArray(JustForYouDoubleWide.class.getClassLoader());
        // readParcelableArray returns a plain Parcelable[], which cannot be cast to the subtype
        // array. Arrays.copyOf with the target array class builds a correctly typed array instead,
        // and a null array stays null.
        justForYouDoubleWide = doubleWide == null ? null : Arrays.copyOf(doubleWide, doubleWide.length, JustForYouDoubleWide[].class);
        Parcelable[] singleWide = in.readParcelableArray(JustForYouSingleWide.class.getClassLoader());
        justForYouSingleWide = singleWide == null ? null : Arrays.copyOf(singleWide, singleWide.length, JustForYouSingleWide[].class);
    }
}
