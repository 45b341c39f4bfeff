/*
 * Parcelable response wrapper whose single payload is a PaymentProfile.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SinglePaymentProfileResponse extends SingleResponse<PaymentProfile> implements Parcelable {

}
