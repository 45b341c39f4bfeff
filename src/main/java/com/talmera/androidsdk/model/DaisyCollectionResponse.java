/*
 * Generic base for paged list responses, shared by JSON parsing and Android parcelling. A subclass
 * fixes T and supplies getDataClass, whose class loader the Parcel constructor uses to read the
 * list elements. This abstract class declares no CREATOR, so each concrete subclass needs its own.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of a response carrying a page of objects:
 * {"code":"OK","data":[...],"info":{"offset":o,"count":n,"total":t}}. Subclasses bind the element
 * type and name its class through getDataClass, which the Parcel constructor uses to read the
 * elements back.
 */
public abstract class DaisyCollectionResponse<T> implements Parcelable {

    @Key
    protected String code;

    @Key
    protected List<T> data;

    @Key
    protected InfoElement info;

    public DaisyCollectionResponse() {
    }

    /**
     * Reads in the order writeToParcel writes: code, the elements, then the paging info.
     */
    protected DaisyCollectionResponse(Parcel in) {
        code = in.readString();
        data = new ArrayList<T>();
        // getDataClass runs inside the superclass constructor, before the subclass's own fields
        // are set, so it must return a constant and not depend on instance state.
        in.readList(data, getDataClass().getClassLoader());
        info = in.readParcelable(InfoElement.class.getClassLoader());
    }

    protected abstract Class<T> getDataClass();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public InfoElement getInfo() {
        return info;
    }

    public void setInfo(InfoElement info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // writeList handles each element by its runtime type, so T must be something a Parcel can
        // write, such as a Parcelable.
        dest.writeList(data);
        dest.writeParcelable(info, flags);
    }
}
