/*
 * Adds nothing to EditorSaveListener beyond fixing its type to BaseData; all the save handling
 * comes from the base class.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.model.BaseData;

/**
 * The playlist's track list (order and removals) has been saved, or not; the editor finishes once
 * every save is back.
 */
class BaseDataSaveListener extends EditorSaveListener<BaseData> {

    BaseDataSaveListener(EditPlaylistFragment fragment) {
        super(fragment);
    }
}
