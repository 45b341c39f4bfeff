/*
 * Parcelable response wrapper whose single payload is a Subscription.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleSubscriptionResponse extends SingleResponse<Subscription> implements Parcelable{

}
