/*
 * Screen for creating a playlist: the user types a title, opens a separate description screen,
 * picks a cover image and toggles privacy, then taps the custom action bar to submit. onCreateView
 * binds views and attaches listeners. The helper listener classes read and write this fragment's
 * package-private fields (titleEdit, coverImage, description, isPrivate, creating) directly. The
 * description text comes back through onActivityResult. Title, description, privacy and cover URI
 * survive recreation through the instance-state bundle, and the done listener calls
 * buildRequestParams to turn the current form into request parameters.
 */
package com.talmera.android.client.playlist.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.EditTextWithClear;
import com.talmera.android.client.common.views.Switch;
import com.talmera.android.client.playlist.views.MaxHeightImageView;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistAccess;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

public class CreatePlaylistFragment extends ImagePickerFragment {

    static final String LOG_TAG = CreatePlaylistFragment.class.getCanonicalName();
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Package-private so the done listener can check it for an empty title.
     */
    EditTextWithClear titleEdit;
    MaxHeightImageView coverImage;
    private FrameLayout descriptionLayout;
    private FrameLayout personalizeLayout;

    /**
     * buildRequestParams turns its checked state into the playlist's access;
     * PrivacyCheckedListener mirrors it into isPrivate.
     */
    Switch privateSwitch;

    /**
     * Set only from the description screen's result or from saved state; stays null when no
     * description was entered.
     */
    String description;
    boolean isPrivate;
    /**
     * Guard set by the done listener so that a single tap starts a single request.
     */
    boolean creating;

    private final boolean unused = false;

    /**
     * Holds the last value passed to updateDoneButton.
     */
    boolean doneEnabled = false;
    /**
     * These listeners are created once with the fragment and attached to the freshly bound views
     * each time onCreateView runs.
     */
    private TextWatcher titleWatcher = new TitleTextWatcher(this);

    private View.OnClickListener descriptionClickListener = new OpenDescriptionClickListener(this);

    private View.OnClickListener doneClickListener = new CreatePlaylistDoneClickListener(this);

    private View.OnClickListener personalizeClickListener = new CreatePlaylistHeaderClickListener(this);
    private CompoundButton.OnCheckedChangeListener privacyListener = new PrivacyCheckedListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View returnView = null;
        // With no container nothing is inflated and null is returned, so the view fields are not
        // bound on this pass.
        if (container != null) {

            returnView = inflater.inflate(R.layout.fragment_create_new_playlist, container, false);
            bindViews(returnView);
            setUpListeners();

            // Restores the form after recreation, using the keys onSaveInstanceState writes; the
            // description has no view on this screen, so it only goes back into the field.
            if (savedInstanceState != null) {
                description = savedInstanceState.getString("playlist_desc");

                titleEdit.setText(savedInstanceState.getString("playlist_title"), TextView.BufferType.EDITABLE);
                privateSwitch.setChecked(savedInstanceState.getBoolean("playlist_visibility"));
                privateSwitch.refreshDrawableState();
                imageUri = savedInstanceState.getParcelable("playlist_cover");
                // A null URI means no cover was chosen before, so no image is shown.
                if (imageUri != null) {
                    showImage(imageUri, coverImage);
                }
            }
        }
        return returnView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher so the old EditText no longer calls into this fragment; any fade
        // animations that are set get cancelled and cleared.
        titleEdit.removeTextChangedListener(titleWatcher);
        if (outAnimation != null) {
            outAnimation.cancel();
            outAnimation = null;
        }
        if (inAnimation != null) {
            inAnimation.cancel();
            inAnimation = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The keys match the ones read back in onCreateView; privacy is taken from the switch
        // itself, not from isPrivate.
        bundle.putString("playlist_desc", description);
        bundle.putString("playlist_title", titleEdit.getText().toString());
        bundle.putBoolean("playlist_visibility", privateSwitch.isChecked());
        bundle.putParcelable("playlist_cover", imageUri);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the form unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // OpenDescriptionClickListener starts the description screen with 59017. The
            // description is replaced only when the result carries the key, so a result without it
            // keeps the previous text.
            case 59017:
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("playlist_desc")) {
                    description = bundle.getString("playlist_desc");
                }
                break;
            // 4096 is passed to the base class's handlePickResult; 4115 carries an imageUri extra
            // that is shown in the cover view.
            case 4096:
                handlePickResult(data);
                break;
            case 4115:
                // Null data leaves the current cover in place.
                if (data != null) {
                    Uri croppedImageUri = data.getParcelableExtra("imageUri");
                    showImage(croppedImageUri, coverImage);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Installs the custom done view each time the fragment starts; onCreateOptionsMenu does
        // the same.
        setUpActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies isPrivate, which PrivacyCheckedListener keeps in step with user toggles, to
        // the switch.
        privateSwitch.setChecked(isPrivate);
        privateSwitch.refreshDrawableState();
        // A non-empty title switches the done icon to its enabled look. An empty title leaves the
        // icon untouched, because it is never disabled here.
        if (titleEdit != null && !TextUtils.isEmpty(titleEdit.getText())) {
            updateDoneButton(true);
        }
    }

    private void bindViews(View inflatedView) {
        titleEdit = (EditTextWithClear) inflatedView.findViewById(R.id.create_playlist_add_title_et);
        coverImage = (MaxHeightImageView) inflatedView.findViewById(R.id.create_playlist_add_cover_pic_iv);
        privateSwitch = (Switch) inflatedView.findViewById(R.id.create_playlist_private_playlist_sw);
        descriptionLayout = (FrameLayout) inflatedView.findViewById(R.id.create_playlist_add_desc_fl);
        personalizeLayout = (FrameLayout) inflatedView.findViewById(R.id.create_playlist_personalize_fl);
        // In landscape the cover is squared to the root's height; the post delays this until
        // layout has given the root a height.
        if (ViewUtils.isLandscape())
            inflatedView.post(new CoverSizeRunnable(this, inflatedView));
    }


    private void setUpListeners() {
        titleEdit.addTextChangedListener(titleWatcher);
        descriptionLayout.setOnClickListener(descriptionClickListener);
        personalizeLayout.setOnClickListener(personalizeClickListener);
        privateSwitch.setOnCheckedChangeListener(privacyListener);
    }

    final PlaylistParams buildRequestParams() {
        PlaylistParams playlistParams = new PlaylistParams("no_id");

        String playlistTitle = titleEdit.getText().toString();
        boolean isPlaylistPublic = privateSwitch.isChecked();

        playlistParams.setName(playlistTitle);
        // May be null if the description screen never returned text.
        playlistParams.setDescription(description);
        // A checked switch gives PlaylistAccess.PRIVATE and an unchecked one gives PUBLIC; for
        // example, switch on sends PRIVATE.
        if (isPlaylistPublic) {
            playlistParams.setAccess(PlaylistAccess.PRIVATE);
        } else {
            playlistParams.setAccess(PlaylistAccess.PUBLIC);
        }

        Log.d(LOG_TAG, "Message for the playlist: name is " + playlistTitle + " description is " + description + " privacy is: " + isPlaylistPublic);
        return playlistParams;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setUpActionBar();
    }

    private void setUpActionBar() {
        // A new custom view is inflated on each call and replaces any previous one in the bar.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionBarLayout = inflater.inflate(R.layout.actionbar_create_playlist, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView doneTV = (TextView) actionBarLayout.findViewById(R.id.actionbar_done);
        doneTV.setText(getString(R.string.create_playlist));

        // The listener is on the whole inflated layout, so a tap anywhere in the custom bar
        // submits, not only on the label.
        actionBarLayout.setOnClickListener(doneClickListener);

        // Home and title are hidden so only the custom view shows, stretched across the bar by
        // MATCH_PARENT parameters centred with Gravity.CENTER.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(actionBarLayout, layoutParams);
    }

    /**
     * Records the state and swaps the icon on the left of the done label between the normal and
     * the grey check. If the bar or its custom view is missing, only the flag changes.
     */
    void updateDoneButton(boolean enable) {
        doneEnabled = enable;
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            int resId = enable ? R.drawable.u_actionbar_confirmationcheck : R.drawable.u_actionbar_confirmationcheck_grey;
            TextView doneTextView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_done);
            doneTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

}
