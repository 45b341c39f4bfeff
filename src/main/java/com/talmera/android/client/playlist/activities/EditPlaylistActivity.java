/*
 * Runs the playlist editing screen: an edit fragment fills the container, and choosing a playlist
 * swaps in a title fragment on the back stack. A custom action bar with cancel and save buttons
 * replaces the title, and its listeners call onCancel or onSave on currentFragment, so that field
 * must point at whichever fragment is in front. The title fragment reports back through
 * savePlaylist or onCancelled. Both pop the back stack and point currentFragment at the edit
 * fragment again. The edit fragment is added under the tag "edit_playlist_fragment", which is how
 * it is found again later.
 */
package com.talmera.android.client.playlist.activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.playlist.fragments.EditPlaylistFragment;
import com.talmera.android.client.playlist.fragments.EditPlaylistHost;
import com.talmera.android.client.playlist.fragments.EditPlaylistTitleFragment;
import com.talmera.android.client.playlist.fragments.PlaylistSelectionListener;
import com.talmera.androidsdk.model.Playlist;

public class EditPlaylistActivity extends BaseActivity implements PlaylistSelectionListener, EditPlaylistHost {

    /**
     * This reference is kept so edits returned from the title fragment can be applied to it. It is
     * looked up again by tag whenever the title fragment is on top.
     */
    private EditPlaylistFragment editFragment = null;
    /**
     * The Current Fragment.
     */
    PlaylistEditCallback currentFragment;
    private TextView cancelTextView;
    private TextView saveTextView;
    private ImageView cancelImageView;
    private ImageView saveImageView;

    private View cancelButton;
    private View saveButton;
    private View actionBarView;
    /**
     * These are held as fields so enableCancel and enableSave can reattach the same listener
     * instances after the disable methods cleared them.
     */
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private View.OnClickListener saveClickListener = new SaveClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // On recreation the fragment manager has already restored the fragments, so only the
        // references here are rebuilt.
        if (savedInstanceState != null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.activity_playlist_fragment_fl);
            if (f != null) {
                if (f instanceof EditPlaylistFragment) {
                    editFragment = (EditPlaylistFragment) f;
                    transaction.show(f);
                    transaction.commit();
                    currentFragment = editFragment;
                } else if (f instanceof EditPlaylistTitleFragment) {
                    editFragment = (EditPlaylistFragment) getSupportFragmentManager().findFragmentByTag("edit_playlist_fragment");
                    currentFragment = (EditPlaylistTitleFragment) f;
                }
            }
        } else {
            editFragment = new EditPlaylistFragment();
            // The launching intent's extras become the edit fragment's arguments.
            editFragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.activity_playlist_fragment_fl, editFragment, "edit_playlist_fragment");
            transaction.commit();
            currentFragment = editFragment;
        }

        setupActionBar();
    }

    /**
     * Inflates a fresh cancel/save bar and installs it as the action bar's custom view, hiding the
     * home icon and title. Each call rebinds all six view fields to the new views and attaches the
     * enabled listeners. Any disabled state is therefore lost unless it is reapplied afterwards,
     * as onPrepareOptionsMenu does.
     */
    private void setupActionBar() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = mInflater.inflate(R.layout.actionbar_cancel_save, null);
        // The custom view fills the action bar and is centred.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        cancelButton = actionBarView.findViewById(R.id.actionbar_cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        saveButton = actionBarView.findViewById(R.id.actionbar_save_button);
        saveButton.setOnClickListener(saveClickListener);

        cancelTextView = (TextView) actionBarView.findViewById(R.id.textCancel);
        saveTextView = (TextView) actionBarView.findViewById(R.id.textSave);
        cancelImageView = (ImageView) actionBarView.findViewById(R.id.imageCancel);
        saveImageView = (ImageView) actionBarView.findViewById(R.id.imageSave);

        // getActionBar returns the platform action bar, not the support-library one.
        ActionBar a = getActionBar();
        a.setHomeButtonEnabled(false);
        a.setDisplayShowHomeEnabled(false);
        a.setDisplayShowTitleEnabled(false);
        a.setDisplayShowCustomEnabled(true);
        a.setCustomView(actionBarView, params);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The custom view is rebuilt here; button state set by disable/enable calls is carried over
        // to the new view on each menu preparation.
        boolean cancelEnabled = cancelButton.isEnabled();
        boolean saveEnabled = saveButton.isEnabled();
        // This must run after both states are read, because it replaces the very views whose state
        // was just read.
        setupActionBar();
        if (!cancelEnabled) {
            disableCancel();
        }
        if (!saveEnabled) {
            disableSave();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Greys out the cancel button and removes its listener, so clicks do nothing while the view
     * stays on screen. enableCancel reverses each of these steps.
     */
    public void disableCancel() {
        cancelButton.setEnabled(false);
        cancelButton.setBackgroundResource(R.color.background_disabled);
        cancelButton.setOnClickListener(null);
        cancelImageView.setAlpha(.5f);
        cancelTextView.setTextColor(getResources().getColor(R.color.text_disabled));
    }

    public void enableCancel() {
        cancelButton.setEnabled(true);
        cancelButton.setBackgroundResource(android.R.color.transparent);
        cancelButton.setOnClickListener(cancelClickListener);
        cancelImageView.setAlpha(1.f);
        cancelTextView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Applies the same steps as disableCancel to the save button and its icon and label.
     */
    public void disableSave() {
        saveButton.setEnabled(false);
        saveButton.setBackgroundResource(R.color.background_disabled);
        saveButton.setOnClickListener(null);
        saveImageView.setAlpha(.5f);
        saveTextView.setTextColor(getResources().getColor(R.color.text_disabled));
    }

    public void enableSave() {
        saveButton.setEnabled(true);
        saveButton.setBackgroundResource(android.R.color.transparent);
        saveButton.setOnClickListener(saveClickListener);
        saveImageView.setAlpha(1.f);
        saveTextView.setTextColor(getResources().getColor(R.color.black));
    }

    public void enableButtons() {
        enableCancel();
        enableSave();
    }

    public void disableButtons() {
        disableCancel();
        disableSave();
    }

    public void showActionBar() {
        getActionBar().show();
    }

    /**
     * Opens the title editor for the chosen playlist. If a title fragment is already in the
     * container, it is shown and kept. Otherwise a new one built from the playlist replaces the
     * edit fragment, and the replacement goes on the back stack so savePlaylist and onCancelled
     * can pop back. currentFragment then points at the title fragment so the action bar buttons
     * reach it.
     */
    @Override
    public void onPlaylistSelected(Playlist _playlist) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        EditPlaylistTitleFragment f = null;

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.activity_playlist_fragment_fl);
        if (current != null && current instanceof EditPlaylistTitleFragment) {
            f = (EditPlaylistTitleFragment) current;
            transaction.show(current);

            // This refreshes the edit fragment reference from its tag while the title fragment is
            // on top.
            editFragment = (EditPlaylistFragment) getSupportFragmentManager().findFragmentByTag("edit_playlist_fragment");

        }

        if (f == null) {
            f = EditPlaylistTitleFragment.newInstance(_playlist);
            // The back stack entry and the fragment tag share one name. Popping this entry brings
            // the edit fragment back.
            transaction.addToBackStack("edit_playlist_description_fragment");
            transaction.replace(R.id.activity_playlist_fragment_fl, f, "edit_playlist_description_fragment");
        }

        transaction.commit();
        currentFragment = f;
    }

    /**
     * Pops the title fragment, hands the edited playlist to the edit fragment, and makes the edit
     * fragment the button target again. popBackStack is queued, so applyPlaylistEdits runs before
     * the title fragment is actually removed.
     */
    @Override
    public void savePlaylist(Playlist _playlist) {
        getSupportFragmentManager().popBackStack();
        editFragment.applyPlaylistEdits(_playlist);
        currentFragment = editFragment;
    }

    /**
     * Takes the same return path as savePlaylist but applies no edits.
     */
    @Override
    public void onCancelled() {
        getSupportFragmentManager().popBackStack();
        currentFragment = editFragment;
    }

}
