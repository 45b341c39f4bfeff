/*
 * A FrameLayout that inflates one of two "by author" layouts and exposes their child views. Styled
 * attributes supply the by-text string resource at index 0, the name color at index 1 and a
 * boolean at index 2. The container layout is chosen only when the device is in landscape and that
 * boolean is true. The profile image views are looked up on each call rather than cached.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;

public class ByAuthorModuleView extends FrameLayout{

    private TextView authorNameTextView;
    private TextView byTextView;
    private View container;

    public ByAuthorModuleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        int byTextId = R.string.homescreen_album_by;
        boolean systemImage = false;
        int authorNameColor = getResources().getColor(R.color.selector_color_gray_3);
        // With no attributes, the defaults declared above apply: the album "by" string, gray name
        // text and the plain layout.
        if( attributeSet != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, ClientStyleables.AuthorModule);
            byTextId = attributeArray.getResourceId(0, R.string.homescreen_album_by);
            authorNameColor = attributeArray.getColor(1, authorNameColor);
            systemImage = attributeArray.getBoolean(2, false );
            attributeArray.recycle();
        }

        boolean isUseByAuthorContainer = ViewUtils.isLandscape() && systemImage;
        int layout = isUseByAuthorContainer ? R.layout.view_container_by_container : R.layout.view_container_by;

        LayoutInflater inflater = LayoutInflater.from(context);
        container = inflater.inflate(layout, this, true);
        byTextView = (TextView) container.findViewById(R.id.by_author_name);
        authorNameTextView = (TextView) container.findViewById(R.id.user_name);

        // The by-text view is optional across the two layouts, so it is guarded. The name view is
        // not guarded, so both layouts must contain user_name.
        if(byTextView != null) {
            byTextView.setText(byTextId);
        }
        
        authorNameTextView.setTextColor(authorNameColor);

    }

    public TextView getAuthorNameTextView() {
        return authorNameTextView;
    }

    /**
     * This looks the view up on every call and returns null if the inflated layout has no such id.
     */
    public ImageView getAuthorProfileImageView() {
        return  (ImageView) container.findViewById(R.id.author_profile_image);
    }
    
    public ImageView getAuthorProfileVerifiedImageView() {
        return  (ImageView) container.findViewById(R.id.author_profile_image_verified);
    }

    public TextView getByTextView() {
        return byTextView;
    }
}
