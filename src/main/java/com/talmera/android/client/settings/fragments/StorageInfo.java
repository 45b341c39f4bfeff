package com.talmera.android.client.settings.fragments;

/**
 * Result holder filled by StorageInfoLoader: sizes are bytes divided by 1,073,741,824, and label
 * is a song count or "Unavailable".
 */
class StorageInfo {
    final SoundQualityFragment fragment;

    public double availableBytes;
    public CharSequence label;
    public double usedBytes;
    public double totalBytes;


    StorageInfo(SoundQualityFragment host) {
        super();
        fragment = host;
    }
}
