/*
 * Dismissible education header. It inflates its layout into itself and lets callers set the title
 * and description from string resources. Its close button uses EducationCloseClickListener, which
 * hides the inflated content and then calls the registered EducationalPanelCloseListener.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

public class DiscoverHeaderEducationView extends RelativeLayout{

    private TextView descriptionView;
    private TextView titleView;
    /**
     * Package-visible so the click handler can reach it. It must be set before the close button is
     * tapped, because the handler calls it directly.
     */
    EducationalPanelCloseListener closeListener;

    public DiscoverHeaderEducationView(Context context) {
        this(context,null);
    }

    public DiscoverHeaderEducationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.discover_header_education, this, true);
        descriptionView = (TextView) root.findViewById(R.id.description);
        titleView = (TextView) root.findViewById(R.id.title);
        ImageButton closeButton = (ImageButton)root.findViewById(R.id.header_close_button);
        closeButton.setOnClickListener(new EducationCloseClickListener(this, root));
    }

    /**
     * Takes a string resource id, not text; TextView.setText(int) resolves it.
     */
    public void setTitle(int title){
        titleView.setText(title);
    }

    public void setDescription(int description){
        descriptionView.setText(description);
    }
    public void setEducationalPanelCloseListener(EducationalPanelCloseListener closeListener){
        this.closeListener = closeListener;
    }
}
