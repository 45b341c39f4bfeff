/*
 * Shows a playlist's name and description in two text fields. When the host calls save, it puts
 * the edited text into a new Playlist and passes it to the host activity; cancel only tells the
 * host. The fragment has to be built with newInstance, because onCreateView reads the playlist
 * from the arguments that newInstance sets.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.playlist.activities.PlaylistEditCallback;
import com.talmera.androidsdk.model.Playlist;

/**
 * Edits a playlist's title and description; Save hands them to the host, which applies them to the
 * playlist being edited. An empty title is refused, as when a playlist is created.
 */
public class EditPlaylistTitleFragment extends BaseFragment implements PlaylistEditCallback {

    EditText titleEdit;
    EditText descriptionEdit;

    public static EditPlaylistTitleFragment newInstance(Playlist playlist) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("KEY_PLAYLIST", playlist);
        EditPlaylistTitleFragment fragment = new EditPlaylistTitleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_playlist_title, container, false);
        titleEdit = (EditText) view.findViewById(R.id.edit_playlist_title_et);
        descriptionEdit = (EditText) view.findViewById(R.id.edit_playlist_desc_et);
        // The fields are filled from the argument only on first creation, so text the user typed
        // before a recreation is not replaced by the stored values.
        if (savedInstanceState == null) {
            Playlist playlist = getArguments().getParcelable("KEY_PLAYLIST");
            titleEdit.setText(playlist.getName());
            descriptionEdit.setText(playlist.getDescription());
        }
        return view;
    }

    @Override
    public void onSave() {
        String title = titleEdit.getText().toString();
        // A title of only spaces is not empty and is accepted. An empty title makes Save do
        // nothing, and no message is shown.
        if (!title.isEmpty()) {
            // Only the name and description are set, and the new Playlist has no id. The host must
            // already know which playlist they belong to.
            Playlist edited = new Playlist();
            edited.setName(title);
            edited.setDescription(descriptionEdit.getText().toString());
            ((EditPlaylistHost) getActivity()).savePlaylist(edited);
        }
    }

    @Override
    public void onCancel() {
        ((EditPlaylistHost) getActivity()).onCancelled();
    }
}
