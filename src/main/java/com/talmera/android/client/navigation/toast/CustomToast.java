/*
 * Builds a toast from the customtoast layout, pinned to the top edge and stretched across the full
 * width. makeToast creates it and sets its text through setMessage, which writes into the layout's
 * title view.
 */
package com.talmera.android.client.navigation.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmera.android.client.R;

public class CustomToast extends Toast {

    private String message;

    View view;

    private CustomToast(Context ctx) {
        super(ctx);

        // FILL_HORIZONTAL makes the toast span the screen width; the zero offsets keep it flush
        // with the top-start corner.
        setGravity(Gravity.TOP | Gravity.START | Gravity.FILL_HORIZONTAL, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        view = inflater.inflate(R.layout.customtoast, null);
        setView(view);
        setDuration(6000);

    }

    public static CustomToast makeToast(Context ctx, String parameter)
    {
        CustomToast t = new CustomToast(ctx);
        t.setMessage(parameter);
        return t;
    }

    public CustomToast setMessage(String message) {
        this.message = message;
        // The view is looked up on every call, so the inflated layout must contain R.id.title or
        // the call fails.
        TextView title = (TextView)view.findViewById(R.id.title);

        title.setText(this.message);
        return this;
    }



}
