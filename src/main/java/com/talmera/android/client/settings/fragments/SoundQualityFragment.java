/*
 * Builds the sound quality and downloads settings screen, with four spinners (download location,
 * download quality, stream quality and when to download), storage usage figures, a
 * delete-all-downloads button and media transfer progress. onCreate reads the stored preferences
 * into int fields. onCreateView inflates the layout, fills the spinners and storage views, and
 * builds the delete confirmation dialog. Spinner listeners write choices back to AppPreferences or
 * PreferencesStore; a location change passes through confirmation dialogs before the chosen
 * position is handed to TransferDialogClickListener. Between onStart and onStop the fragment
 * listens on the event bus for transfer progress and result events, and on a broadcast receiver
 * for media mount changes; both refresh the location controls and usage figures.
 */
package com.talmera.android.client.settings.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.ImageFileWriter;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.service.DownloadStatus;
import com.talmera.android.client.mediatransfer.events.MediaTransferError;
import com.talmera.android.client.mediatransfer.events.MediaTransferProgressEvent;
import com.talmera.android.client.mediatransfer.events.MediaTransferResultEvent;
import com.talmera.android.client.mediatransfer.service.MediaTransferContext;
import com.talmera.android.client.mediatransfer.service.MediaTransferService;
import com.talmera.android.client.settings.views.CircularProgressbar;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class SoundQualityFragment extends  BaseFragment {
    static final String TAG = SoundQualityFragment.class.getSimpleName();
    /**
     * 0 for standard and 1 for high quality downloads, so the value can be used directly as the
     * download quality spinner position.
     */
    int downloadQuality;
    private Resources res;
    /**
     * Stored stream quality level; selectStreamQualitySpinner maps 0, 1 and 2 to the same spinner
     * positions and leaves the spinner alone for any other value.
     */
    int streamQuality;
    /**
     * Stored when-to-download code, either 1 or 2, which is the spinner position plus one:
     * position 0 is stored as 1 and position 1 as 2.
     */
    int whenDownload;
    TextView spaceUsedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();

        // The boolean preference is turned into 0 or 1 to match the spinner positions used by
        // selectDownloadQualitySpinner.
        downloadQuality = AppPreferences.isHighQualityDownloads()? 1 : 0;
        streamQuality = AppPreferences.getHighQualityStreaming();
        whenDownload = AppPreferences.getHighQualityDownload();
        // The indexes are static, so this lookup runs only while internalMemoryIndex is still -1;
        // each index is the position of a button label within the download_location array, and
        // stays -1 if that label is not in it.
        if (internalMemoryIndex == -1) {
            List<String> array = Arrays.asList(res.getStringArray(R.array.download_location));
            sdcardIndex = array.indexOf(res.getString(R.string.sdcard_btn));
            internalMemoryIndex = array.indexOf(res.getString(R.string.internalmemory_btn));
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_settings_sound_quality, container, false);

        // Spinners are set up first because initStorageInfo calls the select methods, which use
        // the spinner fields assigned in initSpinners.
        initSpinners(root);
        initStorageInfo(root);
        hideChrome();

        setActivityTitle(getString(R.string.settings_sound_quality_and_downloads));

        //Delete Downloads Listener
        initDeleteDialog();

        return root;
    }

    private void initStorageInfo(View root) {
        spaceUsedText = (TextView) root.findViewById(R.id.tv_space_used);
        spaceLeftText = (TextView) root.findViewById(R.id.tv_space_left);
        nukeDownloadsButton = (Button) root.findViewById(R.id.btn_nuke_downloads);
        songTotalText = (TextView) root.findViewById(R.id.tv_song_total);
        transferProgressbar = (ProgressBar)root.findViewById(R.id.transfer_progressbar);
        downloadLocationText = (TextView) root.findViewById(R.id.download_location_text);
        cancelTransferButton = (ImageButton) root.findViewById(R.id.btn_cancel_mediatransfer);
        cancelTransferButton.setOnClickListener(cancelTransferListener);
        mediaProgressLayout = (RelativeLayout) root.findViewById(R.id.layout_mediaprogress);
        downloadLocationButtonsLayout = (RelativeLayout) root.findViewById(R.id.download_locations_buttons_layout);
        mediaTransferTextLayout = (LinearLayout) root.findViewById(R.id.layout_mediatransfer_text);
        storageUnavailableText = (TextView) root.findViewById(R.id.tv_storageUnavailable);

        // Progress events report a fraction that is multiplied by 100, so a max of 100 makes the
        // bar read in percent.
        transferProgressbar.setMax(100);
        // Needs the layouts, text views and nuke button found above, since it may show, hide or
        // disable each of them.
        refreshDownloadLocationState();

        storageProgressbar = (CircularProgressbar) root.findViewById(R.id.pb_storage);
        nukeDownloadsButton.setOnClickListener(nukeDownloadsClickListener);

        // Starts the asynchronous storage size load; the stored quality selections are then
        // applied to their spinners once more.
        updateSpaceUsed();
        selectStreamQualitySpinner();
        selectDownloadQualitySpinner();

    }

    /**
     * Built once per view creation; the positive button runs DeleteDownloadsListener, and the
     * negative button has no listener, so it only closes the dialog.
     */
    private void initDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_delete_downloads_confirm_title);
        builder.setMessage(R.string.settings_delete_downloads_confirm_message);
        builder.setPositiveButton(R.string.settings_delete_downloads_confirm_affirmative, new DeleteDownloadsListener());
        builder.setNegativeButton(android.R.string.cancel, null);
        deleteDialog = builder.create();
    }







    /**
     * Saves the download quality choice: position 1 saves high quality and position 0 saves
     * standard; any other position keeps the previous value and saves it again.
     */
    class DownloadQualityListener implements AdapterView.OnItemSelectedListener {
        DownloadQualityListener() {
            super();
        }
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {

            switch (position) {
                case 0:
                    downloadQuality = 0;
                    break;
                case 1:
                    downloadQuality = 1;
                    break;
            }
            AppPreferences.setHighQualityDownloads(downloadQuality == 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    /**
     * Reacts to a new download location choice by returning early, resetting the spinner or
     * opening one of three dialogs, depending on the card state and on running downloads.
     */
    class DownloadLocationListener implements AdapterView.OnItemSelectedListener {
        DialogInterface.OnClickListener cancelListener; // Initialized in constructor
        final SoundQualityFragment fragment = SoundQualityFragment.this;

        DownloadLocationListener() {
            cancelListener  = new LocationCancelListener();
        }
        @Override
        public void onItemSelected(AdapterView<?> arg0, final View selectedView, int position, long arg3) {
            // Picking the location already in use does nothing, e.g. position equal to sdcardIndex
            // while the preference is OFFLINE_SDCARD.
            StorageLocation currentLocation = PreferencesStore.getStorageFolder();
            if ((currentLocation == StorageLocation.OFFLINE_SDCARD && position == sdcardIndex) ||
                (currentLocation == StorageLocation.OFFLINE_INTERNAL && position == internalMemoryIndex))
                return;

            DialogHelper dialogHelper = new DialogHelper(getActivity());
            try {
                // The card directory is looked up once and used by both card checks below;
                // getDirectoryFor may throw IOException, which is handled at the end of this
                // method.
                File downloadFolder = OfflineStorage.getDirectoryFor(StorageLocation.OFFLINE_SDCARD);
                // Choosing the card when it has no existing folder puts the spinner back on the
                // stored location and disables it, with no dialog.
                if (position == sdcardIndex && (downloadFolder == null || !downloadFolder.exists())) {
                    selectDownloadLocationSpinner();
                    downloadLocationSpinner.setEnabled(false);
                    return;
                }
                // When downloads are set to the card and its folder is gone, the user is warned
                // instead, and on confirm LocationConfirmListener switches to internal storage
                // without starting a transfer.
                if (currentLocation == StorageLocation.OFFLINE_SDCARD &&
                      (downloadFolder == null || !downloadFolder.exists())) {
                    dialogHelper.createTwoButtonDialog(getString(R.string.settings_mediatransfer_warning_title),
                            getString(R.string.settings_mediatransfer_warning_text),
                            getString(R.string.settings_mediatransfer_confirmation_positive_button),
                            new LocationConfirmListener(selectedView.getId()),
                            getString(R.string.settings_mediatransfer_confirmation_negative_button),
                            null).show();
                    return;
                }

                // A media transfer is refused while downloads are running or paused; the spinner is
                // left showing the new position.
                if (DownloadManagerService.isOngoingOrPaused()) {
                    dialogHelper.createDialog(getString(R.string.error_mediatransfer_finish_downloads_title),
                            getString(R.string.error_mediatransfer_finish_downloads_text),
                            getString(R.string.settings_mediatransfer_ok_text), null).show();
                    return;
                }
                // Normal path: on confirm, TransferDialogClickListener receives this listener and
                // the chosen position; on cancel, cancelListener puts the spinner back on the
                // stored location.
                dialogHelper.createTwoButtonDialog(getString(R.string.settings_mediatransfer_confirmation_title),
                        getString(R.string.settings_mediatransfer_confirmation_text),
                        getString(R.string.settings_mediatransfer_confirmation_positive_button),
                        new TransferDialogClickListener(this, position),
                        getString(R.string.settings_mediatransfer_confirmation_negative_button),
                        cancelListener).show();
            } catch (IOException e) {
                // An IOException is logged and sent to Crashlytics; no dialog is shown and the
                // spinner is not reset.
                Log.e(TAG, "IOException fetching storage dir " + e.toString());
                Crashlytics.logException(new Exception("SD Card IOException in SettingsSoundQuality dialog fetching storage dir ", e));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

        /**
         * Resets the spinner to the stored location when the transfer confirmation is cancelled.
         */
        class LocationCancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDownloadLocationSpinner();
            }
        }

        /**
         * Confirm action for the missing-card warning dialog.
         */
        class LocationConfirmListener implements DialogInterface.OnClickListener {

            private int selectedViewId;

            public LocationConfirmListener(int selectedViewId) {
                this.selectedViewId = selectedViewId;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The preference is switched first so that updateSpaceUsed, which reads it,
                // measures the internal folder.
                PreferencesStore.setStorageFolder(StorageLocation.OFFLINE_INTERNAL);
                updateSpaceUsed();

                MediaApi mediaApi = ApiRegistryProvider.getRegistry().get(MediaApi.class);
                DaisyCoreApi daisyApi = ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class);
                // The offline cache clear runs with no callback, and the sdcard files are flagged for removal
                // the next time a card mounts, since they cannot be deleted while it is absent.
                mediaApi.clearOfflineCache(null).execute(daisyApi.getSpiceManager());
                PreferencesStore.setClearSdcardFilesOnNextMount(true);
                AppPreferences.setDeleteAllOrAddLastTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Drives the when-to-download spinner, wired as whenDownloadListener; stream quality uses
     * ItemSelectionListener.
     */
    class WhenDownloadListener implements AdapterView.OnItemSelectedListener {
        WhenDownloadListener() {
            super();
        }
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {

            switch (position) {
                case 0:
                    whenDownload = 1;
                    break;
                case 1:
                    whenDownload = 2;
                    break;
            }
            AppPreferences.setHighQualityDownload(whenDownload);
            // Assumes the host activity is a BaseActivity, since the cast throws
            // ClassCastException otherwise; when the service is null the new setting is only saved
            // and triggerDownload is not called.
            BaseActivity activity = (BaseActivity) getActivity();
            DownloadManagerService downloadManagerService = activity.getDownloadManagerService();
            if (downloadManagerService != null) {
                downloadManagerService.triggerDownload();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    /**
     * Receives the Boolean result of the offline cache clear that DeleteDownloadsListener starts.
     */
    RetryingRequestListener<Boolean> storageCheckCallback = new RemoveOfflineCallback(this);








    /**
     * Stored values 0 to 2 map one to one onto spinner positions; setSelection with animate false
     * moves the selection without animation.
     */
    private void selectStreamQualitySpinner()
    {

        switch (streamQuality) {
            case 0: streamQualitySpinner.setSelection(0, false);
                break;

            case 1: streamQualitySpinner.setSelection(1, false);
                break;
            case 2: streamQualitySpinner.setSelection(2, false);
                break;
        }


    }


    /**
     * Inverse of WhenDownloadListener's mapping: stored 1 selects position 0 and stored 2 selects
     * position 1; other values leave the spinner as it is.
     */
    private void selectWhenDownloadSpinner(){


        switch (whenDownload) {
            case 1: whenDownloadSpinner.setSelection(0, false);
                break;
            case 2: whenDownloadSpinner.setSelection(1, false);
                break;
        }
    }

    /**
     * Event bus stuff for media transfer messages
     */
    public void onEventMainThread(MediaTransferProgressEvent event) {
        if (transferProgressbar == null) return;  // Not fully initialized
        // The fraction is scaled to percent and truncated by the int cast, e.g. 0.456 becomes 45.
        transferProgressbar.setProgress((int) (event.getProgress() * 100));
        // The label names the location opposite the stored one: with OFFLINE_INTERNAL stored, the
        // text names the card.
        StorageLocation targetLoc = (PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_INTERNAL) ?
                StorageLocation.OFFLINE_SDCARD : StorageLocation.OFFLINE_INTERNAL;
        downloadLocationText.setTextColor(getResources().getColor(R.color.black));
        downloadLocationText.setText(String.format(getString(R.string.settings_mediatransfer_progress_text),
                targetLoc.getLabel(), event.getTransferred(), event.getTotal()));
    }

    /**
     * On success the bar is filled and usage is reloaded; on failure a dialog shows the error's
     * own title and message resources, except for CANCELLED, which ends with no dialog.
     */
    public void onEventMainThread(MediaTransferResultEvent event) {
        if (event.isSuccess()) {
            transferProgressbar.setProgress(100);
            updateSpaceUsed();
        } else {
            DialogHelper dialogHelper = new DialogHelper(getActivity());
            MediaTransferError errorType = event.getError();
            if (errorType != MediaTransferError.CANCELLED) {
                dialogHelper.createDialog(getString(errorType.getTitleRes()),
                        getString(errorType.getMessageRes()),
                        getString(R.string.settings_mediatransfer_ok_text),
                        null).show();
            }
        }
        // In both cases the progress layout is replaced by the location buttons, and the spinner
        // is set from the stored location.
        updateMediaTransferUi(false);
        selectDownloadLocationSpinner();
    }

    /**
     * Shared by all instances, with -1 meaning not yet looked up; filled in onCreate and compared
     * with spinner positions in DownloadLocationListener.
     */
    static int internalMemoryIndex = -1;
    static int sdcardIndex = -1;

    /**
     * Each spinner gets its adapter and its stored selection before its listener is attached.
     */
    private void initSpinners(View root) {
        downloadLocationSpinner = (Spinner) root.findViewById(R.id.spinner_downloadlocation);
        ArrayAdapter<CharSequence> downloadLocationArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.download_location, android.R.layout.simple_spinner_item);
        downloadLocationArrayAdapter.setDropDownViewResource(R.layout.view_dropdown);
        downloadLocationSpinner.setAdapter(downloadLocationArrayAdapter);
        selectDownloadLocationSpinner();
        downloadLocationSpinner.setOnItemSelectedListener(downloadLocationListener);

        downloadQualitySpinner = (Spinner) root.findViewById(R.id.spinner_downloadquality);
        ArrayAdapter<CharSequence> downloadQualityArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.download_high_quality, android.R.layout.simple_spinner_item);
        downloadQualityArrayAdapter.setDropDownViewResource(R.layout.view_dropdown);
        downloadQualitySpinner.setAdapter(downloadQualityArrayAdapter);
        selectDownloadQualitySpinner();
        downloadQualitySpinner.setOnItemSelectedListener(downloadQualityListener);

        streamQualitySpinner = (Spinner) root.findViewById(R.id.spinner_streamquality);
        ArrayAdapter<CharSequence> streamQualityArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.stream_high_quality, android.R.layout.simple_spinner_item);
        streamQualityArrayAdapter.setDropDownViewResource(R.layout.view_dropdown);
        streamQualitySpinner.setAdapter(streamQualityArrayAdapter);
        selectStreamQualitySpinner();
        streamQualitySpinner.setOnItemSelectedListener(streamQualityListener);

        whenDownloadSpinner = (Spinner) root.findViewById(R.id.spinner_whendownload);
        ArrayAdapter<CharSequence> whenDownloadArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.when_download, android.R.layout.simple_spinner_item);
        whenDownloadArrayAdapter.setDropDownViewResource(R.layout.view_dropdown);
        whenDownloadSpinner.setAdapter(whenDownloadArrayAdapter);
        selectWhenDownloadSpinner();
        whenDownloadSpinner.setOnItemSelectedListener(whenDownloadListener);
    }

    /**
     * Chooses between three states: no card folder, a transfer running, or idle with a card
     * present.
     */
    final void refreshDownloadLocationState() {
        // With no card folder the progress layout is hidden; the location buttons and the storage
        // unavailable text are shown only if downloads are set to the card, and otherwise the
        // transfer controls are hidden.
        if (getStorageFolder(StorageLocation.OFFLINE_SDCARD) == null) {
            mediaProgressLayout.setVisibility(View.GONE);
            if (PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD) {
                downloadLocationButtonsLayout.setVisibility(View.VISIBLE);
                setStorageUnavailableVisible(true);
            } else {
                setStorageUnavailableVisible(false);
                Log.w(TAG, "External removable sdcard not detected. Hence hiding Media Transfer options");
                downloadLocationButtonsLayout.setVisibility(View.GONE);
                mediaTransferTextLayout.setVisibility(View.GONE);
            }
        } else if (MediaTransferService.getStatus() == DownloadStatus.ONGOING) {
            updateMediaTransferUi(true);
        } else {
            updateMediaTransferUi(false);
        }
    }

    /**
     * Also hides the storage unavailable text and disables the location buttons and the delete
     * button while a transfer runs.
     */
    void updateMediaTransferUi(boolean inProgress) {
        setStorageUnavailableVisible(false);
        downloadLocationButtonsLayout.setEnabled(!inProgress);
        nukeDownloadsButton.setEnabled(!inProgress);
        mediaTransferTextLayout.setVisibility(View.VISIBLE);

        if (inProgress) {
            mediaProgressLayout.setVisibility(View.VISIBLE);
            downloadLocationButtonsLayout.setVisibility(View.GONE);
            StorageLocation currentLocation = PreferencesStore.getStorageFolder();
            downloadLocationText.setTextColor(getResources().getColor(R.color.black));
            // Starts at 0 of 0 with the stored location's label until the first progress event
            // replaces the text.
            downloadLocationText.setText(String.format(getString(R.string.settings_mediatransfer_progress_text),
                            currentLocation.getLabel(), 0, 0));
        } else {
            downloadLocationText.setTextColor(getResources().getColor(R.color.profile_gray_9s));
            downloadLocationText.setText(getString(R.string.settings_mediatransfer_location_text));
            mediaProgressLayout.setVisibility(View.GONE);
            downloadLocationButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bus and media receiver registered here are both released in onStop; the two must stay
     * paired, because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Bus registration
        eventBus.register(this);

        // Records a screen view impression for sound_settings each time the fragment starts.
        ImpressionEvent soundSettingsEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "sound_settings", null);
        EventTracker.getInstance().recordEvent(soundSettingsEvent);

        // Listen for mounting and unmounting
        registerMediaReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Does nothing unless OfflineStorage.isExternalStorageMounted() returns true; if downloads are
     * set to the card and its folder is missing, only the unavailable text is shown, otherwise the
     * size load runs on the stored folder, which may be null, and reports to dirSizeCallback.
     */
    final void updateSpaceUsed() {
        if (OfflineStorage.isExternalStorageMounted()) {
            File currentStorageFolder = getStorageFolder(PreferencesStore.getStorageFolder());

            if (currentStorageFolder == null && PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD) {
                setStorageUnavailableVisible(true);
            } else {
                setStorageUnavailableVisible(false);
                StorageInfoLoader storageInfoLoader = new StorageInfoLoader(this, currentStorageFolder);
                lifecycleHelper.execute(storageInfoLoader, dirSizeCallback);

            }
        }
    }

    /**
     * Recursively gets the size of a directory, including subfolders.
     * @param dir File or directory, or null
     * @return bytes used up locally, -1 if dir is null
     */
    final long directorySize(File dir) {
        // Sums file lengths depth first; a missing path, or one whose listFiles() returns null,
        // counts as 0, and only a null argument gives -1; e.g. a folder with a 3 byte file and a
        // subfolder holding a 5 byte file gives 8.
        long size = 0;
        if (dir != null) {
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            size += directorySize(files[i]);
                        } else {
                            size += files[i].length();
                        }
                    }
                }
            }
        } else {
            size = -1;
        }
        return size;
    }

    /**
     * Negative sizes, such as directorySize's -1, get the error string; other sizes are shown with
     * up to two decimals, e.g. 12.3456 becomes 12.35.
     */
    String formatSpaceText(double size) {
        return (size >= 0) ? getString(R.string.settings_sound_quality_and_downloads_space, (new DecimalFormat("##.##")).format(size)) :
                getString(R.string.settings_sound_quality_and_downloads_space_error);
    }

    /**
     * Returns the # of downloaded songs
     */
    final int getSongCount() {
        // Counts files in the stored location's folder with ImageFileWriter.countFiles; a missing
        // folder gives 0.
        File currentStorageFolder = getStorageFolder(PreferencesStore.getStorageFolder());
        return (currentStorageFolder != null) ? ImageFileWriter.countFiles(currentStorageFolder) : 0;
    }

    /**
     * Uses fixed positions, 0 for internal and 1 for the card; any other location falls back to
     * defaultStorage, which is OFFLINE_INTERNAL, so it selects position 0.
     */
    final void selectDownloadLocationSpinner() {
        StorageLocation currentLocation = PreferencesStore.getStorageFolder();
        switch (currentLocation) {
            case OFFLINE_INTERNAL:
                downloadLocationSpinner.setSelection(0, false);
                break;

            case OFFLINE_SDCARD:
                downloadLocationSpinner.setSelection(1, false);
                break;

            default:
                if (defaultStorage == StorageLocation.OFFLINE_SDCARD) {
                    downloadLocationSpinner.setSelection(1, false);
                } else if (defaultStorage == StorageLocation.OFFLINE_INTERNAL) {
                    downloadLocationSpinner.setSelection(0, false);
                }
                break;
        }
    }

    private void selectDownloadQualitySpinner() {
        // The stored 0 or 1 is used as the position; any other value leaves the spinner unchanged.
        switch (downloadQuality) {
            case 0: downloadQualitySpinner.setSelection(0, false);
                break;

            case 1: downloadQualitySpinner.setSelection(1, false);
                break;
        }
    }

    /**
     * Undoes both registrations made in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Bus registration
        eventBus.unregister(this);
        // Registered during onStart
        getActivity().unregisterReceiver(mediaMountReceiver);
    }

    // mediatransfer variables
    private EventBus eventBus;

    {
        // Runs as an instance initializer, so the bus is assigned before any lifecycle method can
        // register with it.
        eventBus = BeatsApplication.getInstance().getEventBus();
    }

    //save location spinner
    Spinner downloadLocationSpinner;
    private Spinner downloadQualitySpinner, whenDownloadSpinner, streamQualitySpinner;
    private Button nukeDownloadsButton;
    private ProgressBar transferProgressbar;
    private TextView downloadLocationText;
    private ImageButton cancelTransferButton;
    private RelativeLayout mediaProgressLayout, downloadLocationButtonsLayout;
    private LinearLayout mediaTransferTextLayout;
    private TextView storageUnavailableText;
    /**
     * Built by initDeleteDialog and shown by DeleteDownloadsClickListener.
     */
    AlertDialog deleteDialog;

    /**
     * The listeners are created once with the fragment and attached again each time the views are
     * rebuilt.
     */
    View.OnClickListener cancelTransferListener = new MediaTransferClickListener();
    private View.OnClickListener nukeDownloadsClickListener = new DeleteDownloadsClickListener();
    private AdapterView.OnItemSelectedListener downloadQualityListener = new DownloadQualityListener();
    private AdapterView.OnItemSelectedListener whenDownloadListener = new WhenDownloadListener();
    private AdapterView.OnItemSelectedListener downloadLocationListener = new DownloadLocationListener();
    private AdapterView.OnItemSelectedListener streamQualityListener = new ItemSelectionListener(this);

    /**
     * Fallback used by selectDownloadLocationSpinner for locations other than internal or card.
     */
    private final static StorageLocation defaultStorage = StorageLocation.OFFLINE_INTERNAL;

    /**
     * Gets the folder for offline storage downloads.
     * @return offline download directory, null if not mounted or discovered
     */
    private File getStorageFolder(StorageLocation loc) {
        // Returns null in three cases: no directory for the location, a directory that does not
        // exist, or an IOException, which is logged.
        File downloadFolder = null;
        try {
            downloadFolder = OfflineStorage.getDirectoryFor(loc);
            if (downloadFolder != null && !downloadFolder.exists()) {// region exists, but not available
                downloadFolder = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Exception getting storage folder : " + e.toString());
        }
        return downloadFolder;
    }




    /**
     * Cancels the running transfer through a new MediaTransferContext on the application context;
     * a result reported as CANCELLED shows no dialog in onEventMainThread.
     */
    class MediaTransferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            (new MediaTransferContext(BeatsApplication.getAppContext())).cancel();
        }
    }

    /**
     * Only opens the confirmation dialog; the deletion happens in DeleteDownloadsListener when the
     * positive button is pressed.
     */
    class DeleteDownloadsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deleteDialog.show();
        }
    }

    /**
     * Deletes offline downloads
     */
    class DeleteDownloadsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            MediaApi mediaApi = ApiRegistryProvider.getRegistry().get(MediaApi.class);
            DaisyCoreApi daisyApi = ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class);
            // storageCheckCallback gets the clear result; the sdcard folder, when present, is also
            // deleted so its downloads are handled alongside internal ones.
            mediaApi.clearOfflineCache(storageCheckCallback).execute(daisyApi.getSpiceManager());
            // getStorageFolder returns null when the card or its folder is missing, so in that
            // case no folder delete is queued.
            File fallbackFile = getStorageFolder(StorageLocation.OFFLINE_SDCARD);
            if (fallbackFile != null)
                mediaApi.deleteFolder(null, fallbackFile, true).execute(daisyApi.getSpiceManager());
        }
    }

    TextView spaceLeftText, songTotalText;
    CircularProgressbar storageProgressbar;

    /**
     * Receives the StorageInfo produced by the StorageInfoLoader that updateSpaceUsed runs.
     */
    private RequestListener<StorageInfo> dirSizeCallback = new StorageInfoCallback(this);

    /**
     * Handles SD Card mount and unmount events
     */
    private BroadcastReceiver mediaMountReceiver = new MediaMountReceiver();

    /**
     * On each eject, mount or removal broadcast, the location controls and usage figures are
     * rebuilt for the new card state.
     */
    class MediaMountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDownloadLocationState();
            updateSpaceUsed();
        }
    }

    private void registerMediaReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media mount broadcasts carry a file URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        getActivity().registerReceiver(mediaMountReceiver, filter);
    }

    /**
     * Hidden uses GONE, so the text also takes no layout space.
     */
    private void setStorageUnavailableVisible(boolean visible){
        if(visible){
            storageUnavailableText.setVisibility(View.VISIBLE);
        }
        else {
            storageUnavailableText.setVisibility(View.GONE);
        }
    }
}
