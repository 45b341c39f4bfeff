/*
 * A single-item response holding one Genre, with all behavior inherited from SingleResponse.
 */
package com.talmera.androidsdk.model.genres;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.SingleResponse;

/**
 * Lint's ParcelCreator check is silenced because this class declares no CREATOR.
 */
@SuppressLint("ParcelCreator")
public class SingleGenreResponse extends SingleResponse<Genre> implements Parcelable { }
