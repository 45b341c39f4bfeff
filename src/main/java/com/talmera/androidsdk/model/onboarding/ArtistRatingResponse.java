package com.talmera.androidsdk.model.onboarding;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.SingleResponse;

/**
 *
 * The response from the user rating an artist.
 */
@SuppressLint("ParcelCreator")
public class ArtistRatingResponse extends SingleResponse<OnboardingArtistRef> implements Parcelable{

}
