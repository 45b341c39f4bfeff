/*
 * Measures storage for the offline music folder and returns it as a StorageInfo.
 * loadDataFromNetwork only delegates to computeStorageInfo, which reads nothing over the network.
 * openStatFs picks the filesystem named by the storage-folder preference, its block counts give
 * the free and total space, and the fragment supplies the folder's size and the song count. Sizes
 * are converted by dividing by 1,073,741,824, which is 1024 cubed.
 */
package com.talmera.android.client.settings.fragments;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.octo.android.robospice.request.SpiceRequest;

class StorageInfoLoader extends SpiceRequest {

    private final File storageDir;
    final SoundQualityFragment fragment;


    @Override
    public Object loadDataFromNetwork() {
        return computeStorageInfo();
    };

    public StorageInfoLoader(SoundQualityFragment host, File storageDir) {
        // Declares StorageInfo as the result class, the type StorageInfoCallback casts the result
        // to.
        super(StorageInfo.class);
        fragment = host;
        this.storageDir = storageDir;
    }


    @SuppressWarnings("deprecation")
    public StorageInfo computeStorageInfo() {

        StorageInfo resultHolder;

        StatFs stat = openStatFs();
        resultHolder = new StorageInfo(fragment);

        if(stat != null)
        {
            long bytesAvailable;
            long bytesTotal;

            // Below API 18 only the int-returning StatFs getters exist, which is why the
            // deprecation warning is suppressed. Both branches hold the values in long before
            // multiplying.
            if(Build.VERSION.SDK_INT<18)
            {
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                bytesAvailable = blockSize * availableBlocks;


                long totalBlocks = stat.getBlockCount();
                bytesTotal = blockSize * totalBlocks;
            }
            else
            {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                bytesAvailable = blockSize * availableBlocks;


                long totalBlocks = stat.getBlockCountLong();
                bytesTotal = blockSize * totalBlocks;
            }



            // Used space is the size of the offline folder alone, not everything in use on the
            // filesystem.
            long bytesUsed = fragment.directorySize(storageDir);

            // Fill up the results struct.
            String label = Integer.toString(fragment.getSongCount());
            // Example: 2,097,152 free blocks of 4,096 bytes make 8,589,934,592 bytes, which
            // becomes 8.0 here.
            resultHolder.availableBytes = bytesAvailable / 1.073741824E9;

            resultHolder.label = label;
            resultHolder.usedBytes = bytesUsed / 1.073741824E9d;
            resultHolder.totalBytes = bytesTotal / 1.073741824E9d;
        }
        else
        {
            // No filesystem could be opened, so all sizes are zero and the label says
            // "Unavailable"; the callback then sets the bar to 0.
            resultHolder.availableBytes = 0d;
            resultHolder.label = "Unavailable";
            resultHolder.usedBytes = 0d;
            resultHolder.totalBytes = 0d;
        }

        return resultHolder;

    }

    private StatFs openStatFs() {

        StatFs dir = null;

        // The internal choice measures the primary shared storage path. Any other choice uses the
        // SD card folder and returns null when that folder is missing or does not exist.
        if (PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_INTERNAL)
        {
            dir = new StatFs(Environment.getExternalStorageDirectory()
                       .getAbsolutePath());
        }
        else
        {
            File sdCard = OfflineStorage.getSdCardDirectory();
            if( (sdCard!=null) && (sdCard.exists() ))
            {
                dir = new StatFs(sdCard.getAbsolutePath());
            }
        }
        return dir;
    }

}
