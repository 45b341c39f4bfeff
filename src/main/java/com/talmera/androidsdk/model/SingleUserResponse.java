/*
 * Parcelable response wrapper whose single payload is a UserData.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleUserResponse extends SingleResponse<UserData> implements Parcelable {

}
