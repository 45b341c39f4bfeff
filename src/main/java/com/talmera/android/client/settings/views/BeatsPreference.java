/*
 * Base preference row with the app's styling. onCreateView takes the platform row and sets its
 * height from the settings_preference dimension. It gives the title a bold Roboto typeface and the
 * summary a regular one, both from TypefaceCache and each with its text style, and marks both
 * activated. BeatsIconPreference and BeatsSwitchPreference build on this view.
 */
package com.talmera.android.client.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.TypefaceCache;

public class BeatsPreference extends Preference{

    protected Context context;

    public BeatsPreference(Context context) {
        this(context, null, 0);
    }

    public BeatsPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        // The cast assumes the row sits in a list-based preference screen whose layout params are
        // AbsListView.LayoutParams.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams)view.getLayoutParams();
        params.height = (int)context.getResources().getDimension(R.dimen.settings_preference);
        view.setLayoutParams(params);

        TextView title = (TextView)view.findViewById(android.R.id.title);
        // The null checks let layouts without a title or summary view pass through unchanged.
        if (title != null){
            title.setTextAppearance(context, R.style.preferenceSettings);
            Typeface boldFont = TypefaceCache.getTypeface(context, "fonts/Roboto-Bold.ttf");
            title.setTypeface(boldFont);
            title.setActivated(true);
        }

        TextView summary = (TextView)view.findViewById(android.R.id.summary);
        if (summary != null){
            summary.setTextAppearance(context, R.style.preferenceSettingsSummary);
            Typeface font = TypefaceCache.getTypeface(context, "fonts/Roboto-Regular.ttf");
            summary.setTypeface(font);
            summary.setActivated(true);
        }


        return view;
    }
}
