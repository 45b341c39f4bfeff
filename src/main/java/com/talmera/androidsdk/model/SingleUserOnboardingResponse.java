/*
 * Parcelable response wrapper whose single payload is a UserOnboarding.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleUserOnboardingResponse extends SingleResponse<UserOnboarding> implements Parcelable{

}
