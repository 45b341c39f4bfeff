/*
 * Description editor screen: an EditText holds the playlist description, and tapping the title
 * view returns the text to the caller. The field's starting text comes from saved state first,
 * then from the newInstance argument. savedDescription keeps the value that was loaded.
 * animateTitleIcon drives a fade-out, icon swap and fade-in through
 * PlaylistDescriptionAnimationListener.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;

public class PlaylistDescriptionFragment extends BaseFragment {

    TextView titleView;
    EditText descriptionEdit;
    /**
     * The description as it was first loaded into the field, before any user edits.
     */
    String savedDescription;

    private TextWatcher textWatcher = new DescriptionTextWatcher(this);

    private View.OnClickListener titleClickListener = new PlaylistDescriptionDoneClickListener(this);

    /**
     * Stores desc as the "playlist_desc" argument, which onCreateView reads when there is no saved
     * state.
     */
    public static PlaylistDescriptionFragment newInstance(String desc) {
        Bundle arguments = new Bundle();
        arguments.putString("playlist_desc", desc);

        PlaylistDescriptionFragment descriptionFragment = new PlaylistDescriptionFragment();
        descriptionFragment.setArguments(arguments);
        return descriptionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatedView = null;
        // Without a container no view is created and null is returned.
        if (container != null) {
            Bundle arguments = getArguments();

            inflatedView = inflater.inflate(R.layout.fragment_create_new_playlist_desc, container, false);
            bindViews(inflatedView);
            setUpListeners();

            String description = null;
            // Saved state wins over the argument, so edits survive recreation. A missing argument
            // key gives an empty string, and a null result leaves the field as inflated.
            if (savedInstanceState != null) {
                description = savedInstanceState.getString("playlist_desc");
            } else if (arguments != null) {
                description = arguments.getString("playlist_desc", "");
            }
            if (description != null) {
                setDescription(description);
            }
        }
        return inflatedView;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putString("playlist_desc", descriptionEdit.getText().toString());
        super.onSaveInstanceState(outBundle);
    }

    private void bindViews(View inflatedView) {
        descriptionEdit = (EditText) inflatedView.findViewById(R.id.playlist_desc_edit_desc_et);
        titleView = (TextView) inflatedView.findViewById(R.id.playlist_desc_title_tv);
        // Focus starts in the editor, and the title is kept out of focus.
        descriptionEdit.requestFocus();
        titleView.setFocusable(false);
        titleView.setClickable(false);
    }

    private void setUpListeners() {
        titleView.setOnClickListener(titleClickListener);
        descriptionEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Also puts the cursor at the end of the text; for example, a 12-character description leaves
     * the selection at 12.
     */
    private void setDescription(String description) {
        descriptionEdit.setText(description);
        savedDescription = description;
        descriptionEdit.setSelection(descriptionEdit.getText().length());
    }

    /**
     * New fade animations are loaded on each call. The fade-in is handed to the fade-out's
     * listener, so it starts only after the fade-out ends.
     */
    public void animateTitleIcon(int drawableRes) {

        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);

        outAnimation.setAnimationListener(new PlaylistDescriptionAnimationListener(this, drawableRes, inAnimation));
        titleView.startAnimation(outAnimation);
    }
}
