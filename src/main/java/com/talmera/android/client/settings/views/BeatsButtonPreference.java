/*
 * Preference whose row is a single button from a fixed layout. The view is inflated once in the
 * constructor, and every onCreateView call returns that same instance, so listeners set through
 * getButton stay attached. The button label comes from the first attribute of the
 * BeatsPreferenceButton styleable.
 */
package com.talmera.android.client.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;

public class BeatsButtonPreference extends Preference {
    private View view;
    private Context context;
    private Button button;

    public BeatsButtonPreference(Context context) {
        this(context, null, 0);
    }

    public BeatsButtonPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BeatsButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_settings_preference_button, null);
        button = (Button) view.findViewById(R.id.button);

        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.BeatsPreferenceButton);
            // When attrs are given, this attribute must name a string resource, because its id
            // goes straight to getString.
            int titleResId = a.getResourceId(0, 0);
            button.setText(context.getString(titleResId));
            a.recycle();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return view;
    }

    public Button getButton(){
        return button;
    }
}
