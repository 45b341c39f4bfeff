/*
 * Puts the gender picked in a list dialog into the fragment's gender selector, taking the label at
 * the clicked index from the gender_array resource, so dialog items and array order must match.
 */
package com.talmera.android.client.login.entrance;

import android.content.DialogInterface;

import com.talmera.android.client.R;

class GenderClickListener implements DialogInterface.OnClickListener {
    final GenderSelectorClickListener genderListener;

    GenderClickListener(GenderSelectorClickListener genderclicklistener2)
    {
        genderListener = genderclicklistener2;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String as[] = genderListener.fragment.getResources().getStringArray(R.array.gender_array);
        genderListener.fragment.genderSelector.setText(as[i]);
    }
}
