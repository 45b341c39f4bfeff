/*
 * The two FilterView filter choices, each carrying a string resource id for its label.
 */
package com.talmera.android.client.mymusic.views;

import com.talmera.android.client.R;

public enum FilterMode {
    SHOW_ALL(R.string.a_z),
    AVAILABLE_OFFLINE(R.string.available_offline);

    private int labelResId;

    FilterMode(int label) {
        labelResId = label;
    }

}
