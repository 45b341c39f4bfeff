/*
 * Shows the volume as a whole percentage and turns an indicator image by the same fraction of a
 * full circle. The constructor inflates the overlay layout into this view, and setVolume then
 * updates the text and the rotation together.
 */
package com.talmera.android.client.player.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

public class VolumeOverlayView extends RelativeLayout {
    private TextView volumeTextView;
    private ImageView volumeIndicator;
    
	public VolumeOverlayView(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
        View playButtonLayout = layoutInflater.inflate(R.layout.fullplayer_volume_overlay, this, true);
        
        volumeTextView = (TextView)playButtonLayout.findViewById(R.id.fullplayer_volume_textview);
        volumeIndicator = (ImageView)playButtonLayout.findViewById(R.id.fullplayer_volume_indicator);
	}
	
	public void setVolume(float currentVolume) {
        // Truncates rather than rounds, so 0.456 shows 45; values outside 0 to 1 are shown as they
        // come.
        volumeTextView.setText(String.valueOf((int)(currentVolume*100)));
        volumeIndicator.setRotation(volumeToRotation(currentVolume));
	}
	
	private float volumeToRotation(float volume) {
        // One full turn per unit of volume: 0.25 gives 90 degrees, and 1.0 gives 360, which looks
        // the same as 0.
        float rotation = 360.0f*volume;
        return rotation;
    }
}
