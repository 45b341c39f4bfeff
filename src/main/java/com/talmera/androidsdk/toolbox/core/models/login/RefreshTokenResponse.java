/*
 * Response wrapper whose single payload is an Account, marked Parcelable with the ParcelCreator
 * lint check suppressed.
 */
package com.talmera.androidsdk.toolbox.core.models.login;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.SingleResponse;

@SuppressLint("ParcelCreator")
public class RefreshTokenResponse extends SingleResponse<Account> implements Parcelable {
  
}
