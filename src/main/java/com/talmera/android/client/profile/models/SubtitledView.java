/*
 * Gives common access to a row's subtitle text and its separator view.
 */
package com.talmera.android.client.profile.models;

import android.view.View;
import android.widget.TextView;

public interface SubtitledView {
    public TextView getSubTitle();
    public View getSubTitleSeparator();
}
