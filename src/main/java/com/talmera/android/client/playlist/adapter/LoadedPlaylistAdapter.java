/*
 * Appending adapter for playlists, backed by the list passed to the constructor. Each row shows
 * the title, an explicit icon on the right for parental-advisory playlists, and a pluralized song
 * count formatted once and stored on the playlist. Pages arrive through onItemsLoaded, which turns
 * appending off once the list reaches the inherited total count.
 */
package com.talmera.android.client.playlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class LoadedPlaylistAdapter extends AppendingAdapter {

	private ArrayList<Playlist> playlists;
	protected Drawable explicitIcon;
	
	@Override
	public Object getItem(int position) {
		return getPlaylist(position);
	}
	
	public LoadedPlaylistAdapter(Context context, ArrayList<Playlist> playlistList) {
		super(context,R.layout.listview_row_loaded_playlist,playlistList);
		this.playlists = playlistList;
		this.explicitIcon = context.getResources().getDrawable(R.drawable.u_explicit);
		setResourceId(R.drawable.u_placeholder_container_m);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return playlists == null ? 0 : playlists.size();
	}

	public Playlist getPlaylist(int position) {
		return playlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = super.getView(position, convertView, parent);
		// The cast requires the tag to be the PlaylistViewHolder made by createViewHolder.
		PlaylistViewHolder row = (PlaylistViewHolder) convertView.getTag();

		Playlist playlist = getPlaylist(position);

		// The left slot is always empty. Setting both slots on every bind clears an icon that a
		// reused row kept from another playlist.
		Drawable leftDrawable = null;
		Drawable rightDrawable = null;
		
		if(playlist.isParentalAdvisory()) {
			rightDrawable = explicitIcon;
		}
		
		TextView name = row.nameView;
		name.setText(playlist.getTitle());
		name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);

		// Formatted once per playlist and cached on the model, so later binds of the same playlist
		// reuse the string, for example the plural text for a total of 12.
		if (playlist.getFormattedTotalTracks() == null) {
			playlist.setFormattedTotalTracks(
				AppendingAdapter.formatQuantityString(
					getContext(),
					playlist.getTotalTracks(),
					R.plurals.songs
				)
			);
		}

		row.songCountView.setText(playlist.getFormattedTotalTracks());

		return convertView;
	}

	@Override
	public ImageViewHolder createViewHolder(View v, int position) {
		PlaylistViewHolder result = new PlaylistViewHolder();

		result.nameView = (TextView) v.findViewById(R.id.listview_row_loaded_playlist_name_tv);
		result.songCountView = (TextView) v.findViewById(R.id.listview_row_loaded_playlist_song_count_tv);
		result.setImageView((ImageView) v.findViewById(R.id.listview_row_loaded_playlist_cover_iv));

		return result;
	}

	@Override
	public ImageSize getDataSource() {
		return ImageSize.MEDIUM;
	}

	@Override
	public String getImageUrl(int position) {
		return playlists.get(position).getImageUrl();
	}

	@Override
	public int getLayoutResource(int position) {
		return R.layout.listview_row_loaded_playlist;
	}

	@Override
	public void onItemsLoaded(List items) {
		if(items!=null){
			playlists.addAll(items);
			notifyDataSetChanged();
		}
		
		if(playlists.size()>=totalCount){
			setKeepOnAppending(false);
		}else{
			setKeepOnAppending(true);
		}
	}

	@Override
	protected void findViews() {
		appendListener.onAppendRequested();	
	}
	
	@Override
	public List<Playlist> getItems(){
		return playlists;
	}
}
