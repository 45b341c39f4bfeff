/*
 * Turns a choice in the stream quality selector into the fragment's streamQuality value and saves
 * it to app preferences on every selection.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.AppPreferences;

class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

    final SoundQualityFragment fragment;

    ItemSelectionListener(SoundQualityFragment host) {
        this.fragment = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 2 map to the same numbers. Any other position keeps the previous
        // streamQuality, which is still saved again below.
        switch (position)
        {
            case 0:
                fragment.streamQuality = 0;
                break;

            case 1:
                fragment.streamQuality = 1;
                break;

            case 2:
                fragment.streamQuality = 2;
                break;

            default:
                break;

        }

        persistSelection();

    }

    /**
     * Writes the shared streamQuality field, so this must run after the switch has updated it.
     */
    private void persistSelection() {
        AppPreferences.setHighQualityStreaming(fragment.streamQuality);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}
