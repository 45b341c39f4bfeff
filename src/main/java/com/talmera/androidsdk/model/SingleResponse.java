/*
 * Holds the status code and the payload of a response that carries one object, bound to the @Key
 * fields, and flattens both into a Parcel: code as a string, then data through writeValue.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * Envelope of a response carrying one object: {"code":"OK","data":{...}}. Subclasses bind the
 * type of data, so Gson knows what to build.
 */
public class SingleResponse<T> implements Parcelable {

    /**
     * The status string, such as OK in the example above.
     */
    @Key
    protected String code;

    @Key
    protected T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue records the runtime type of data, so it must be Parcelable or Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeValue(data);
    }
}
