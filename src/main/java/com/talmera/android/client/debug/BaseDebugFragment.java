/*
 * Base for the debug preference screens; it points their preference manager at the "debug" shared
 * preferences file instead of the default one.
 */
package com.talmera.android.client.debug;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class BaseDebugFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("debug");
    }

}
