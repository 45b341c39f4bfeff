/*
 * Gives every screen a request manager, a bound download service, action-bar helpers and intent
 * handling. onCreate builds the DaisySpiceManager and binds the download service through a
 * DownloadServiceHelper, whose listener fills downloadManagerService and serviceBinding once the
 * service connects; until then both are null. onStart starts the request manager, and onDestroy
 * stops it and unbinds. onResume registers the activity as the current one and runs handleIntent
 * on the latest intent, which subclasses extend. onFragmentShown and showContainer share
 * shownFragment to keep at most one overlay fragment over the content.
 */
package com.talmera.android.client.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.downloadmanager.service.DownloadBinder;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.service.DownloadServiceHelper;
import com.talmera.android.client.playlist.activities.LoadedPlaylistsActivity;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Base of the app's activities: an AppCompat activity that runs requests on its own spice manager
 * for its whole life, keeps the download service bound, sets the action bar's title, and handles
 * the intent it was started or resumed with.
 */
public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Extra holding the id of the notification that opened the activity.
     */
    static final String EXTRA_NOTIFICATION_ID = "BUNDLE_FLAG";

    /**
     * Request code of the playlist picker opened by handleTrackSelection.
     */
    static final int REQUEST_CODE_PICK_PLAYLIST = 5320;

    /**
     * The download service, once bound; null before.
     */
    public DownloadManagerService downloadManagerService;

    /**
     * The download service's binder, once bound; null before.
     */
    protected DownloadBinder serviceBinding;

    /**
     * Runs the activity's requests; started in onStart and stopped when the activity is
     * destroyed.
     */
    protected DaisySpiceManager requestService;

    /**
     * The fragment shown over the content by onFragmentShown, until showContainer.
     */
    protected Fragment shownFragment;

    /**
     * Created in onCreate and used again in onDestroy to unbind.
     */
    private DownloadServiceHelper downloadServiceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here but started only in onStart, so requests sent before onStart wait until it
        // starts.
        requestService = new DaisySpiceManager();
        downloadServiceHelper = new DownloadServiceHelper(this);
        // The listener is registered before binding, so it is in place when the connection is
        // reported.
        downloadServiceHelper.addListener(new DownloadServiceListener(this));
        downloadServiceHelper.bindService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart and stopped only in onDestroy, so requests keep running while
        // the activity is stopped.
        requestService.start(this);
    }

    /**
     * The intent is handled on every resume; a handled notification removes its extra, so it is
     * acted on once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The resumed activity is the one the app's dialogs (errors, limited experience) show on.
        BeatsApplication.setCurrentActivity(this);
        // Handled on every resume, so an intent whose effects are not consumed is acted on again
        // the next time the activity resumes.
        handleIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        BeatsApplication.clearCurrentActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onResume after onNewIntent, so replacing the intent here lets onResume
        // handle the new one instead of the first.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The request manager is stopped and the service unbound before super.onDestroy, while the
        // activity is still fully usable.
        requestService.stopIfRunning();
        downloadServiceHelper.unbindService();
        super.onDestroy();
    }

    /**
     * The action bar's home button goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed, so subclasses that change back handling also change what
            // home does.
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the intent the activity was started or resumed with; by default the notification
     * it may come from.
     */
    public void handleIntent(Intent intent) {
        handleNotificationIntent(intent);
    }

    /**
     * Acts on the notification the intent comes from; nothing by default.
     */
    protected void handleNotificationIntent(Intent intent) {
    }

    /**
     * The id of the notification the extras come from, or 0.
     */
    protected int getPendingNotificationId(Bundle extras) {
        // Extras must not be null; without the extra the result is 0.
        return extras.getInt(EXTRA_NOTIFICATION_ID, 0);
    }

    public DownloadManagerService getDownloadManagerService() {
        return downloadManagerService;
    }

    public DownloadServiceHelper getServiceConnection() {
        return downloadServiceHelper;
    }

    public void goBack() {
        onBackPressed();
    }

    public void setActivityTitle(String title) {
        // With no action bar, for example under a theme without one, nothing happens.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title display is switched on each time because another caller may have turned it
            // off.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public void setNavigationVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(visible);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * Shows the navigation drawer's indicator (top-level screens) or the up arrow (screens below
     * them); only an activity with a drawer has one.
     */
    public void setDrawerIndicator(boolean visible) {
    }

    /**
     * Does nothing here; only an activity with a drawer overrides it.
     */
    public void closeDrawerIfOpen() {
    }

    /**
     * Shows the fragment over the activity's content, until showContainer.
     */
    public void onFragmentShown(Fragment fragment) {
        // Any fragment already shown is removed first, so only one overlay is ever present.
        showContainer();
        shownFragment = fragment;
        // Added on top of the activity's root content view; commit is asynchronous, so the
        // fragment appears on the next frame.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }

    /**
     * Removes the fragment shown by onFragmentShown, if any, uncovering the content.
     */
    public void showContainer() {
        if (shownFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(shownFragment)
                    .commit();
            // Cleared so a second call does nothing.
            shownFragment = null;
        }
    }

    /**
     * Opens the playlist picker for the tracks chosen in the menu (the bundle's
     * "trackArrayList"), which adds them to the playlist the user picks; without them, it adds all
     * the tracks of the object ("music_object_id").
     */
    public void handleTrackSelection(CTAMoreOptionsMenu menu, Bundle selection, DaisyObjectWithId musicObject,
                                     Event.ContainerType containerType, String containerId) {
        Intent intent = new Intent(this, LoadedPlaylistsActivity.class);
        // Every selection extra is copied in first, then music_object_id is added, replacing any
        // value the selection carried under that key.
        intent.putExtras(selection);
        intent.putExtra("music_object_id", musicObject.getId());
        // The picker's result comes back to onActivityResult under REQUEST_CODE_PICK_PLAYLIST.
        startActivityForResult(intent, REQUEST_CODE_PICK_PLAYLIST);
    }

    /**
     * Told by the playlist picker which playlist the user chose; nothing by default.
     */
    public void onPlaylistChosen(String playlistId, String playlistTitle) {
    }
}
