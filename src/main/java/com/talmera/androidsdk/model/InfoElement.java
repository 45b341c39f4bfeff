/*
 * Carries the position of one page inside a larger collection; it is parsed from JSON and travels
 * inside DaisyCollectionResponse through Parcel, rebuilt through CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * Paging info of a collection response: {"offset":o,"count":n,"total":t}. count is the size of
 * this page, total the size of the whole collection.
 */
public class InfoElement extends DaisyBase implements Parcelable {

    /**
     * Index of the page's first item in the whole collection: with offset 20, count 20 and total
     * 55, this page holds items 20 to 39, and 15 remain after it.
     */
    @Key
    private int offset;

    @Key
    private int count;

    @Key
    private int total;

    public InfoElement() {
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the three values back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(count);
        dest.writeInt(total);
    }

    /**
     * Package-private; other code reaches it through CREATOR, as readParcelable in
     * DaisyCollectionResponse does.
     */
    InfoElement(Parcel in) {
        offset = in.readInt();
        count = in.readInt();
        total = in.readInt();
    }

    public static final Parcelable.Creator<InfoElement> CREATOR = new Parcelable.Creator<InfoElement>() {
        public InfoElement createFromParcel(Parcel in) {
            return new InfoElement(in);
        }

        public InfoElement[] newArray(int size) {
            return new InfoElement[size];
        }
    };
}
