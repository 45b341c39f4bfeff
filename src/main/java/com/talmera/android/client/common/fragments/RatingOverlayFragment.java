/*
 * Frameless dialog that shows a rating image. newInstance stores the rating type's enum name in
 * the arguments, and onCreateView parses it back to choose the image. Only HATE replaces the
 * image; any other type keeps the one the layout defines. A touch outside the dialog or the back
 * key dismisses it.
 */
package com.talmera.android.client.common.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;

/**
 * RatingOverlayFragment is a fragment which shows a dialog that indicates a rating.
 *
 */
public class RatingOverlayFragment extends DialogFragment {

    /**
     * Create instances through newInstance, because onCreateView reads this key from the
     * arguments.
     */
    public static String ratingValueKey = "rating_value";
    private ImageView overlayImage;

    public static RatingOverlayFragment newInstance(RatingType ratingType) {
        Bundle args = new Bundle();
        args.putString(ratingValueKey, ratingType.name());
        RatingOverlayFragment fragment = new RatingOverlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BeatsDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RatingType ratingType = RatingType.valueOf(getArguments().getString(ratingValueKey));
        View view = inflater.inflate(R.layout.view_rating_overlay, container);

        overlayImage = (ImageView) view.findViewById(R.id.player_rating_overlay_image);

        if (ratingType.equals(RatingType.HATE)) {
            overlayImage.setImageResource(R.drawable.u_first_hate);
        }

        // Together these let the user dismiss the overlay by touching outside it or pressing back.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        return view;
    }
}
