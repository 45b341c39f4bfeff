/*
 * Image button that shows the current repeat mode: setMode swaps both the icon and the
 * accessibility content description for the given RepeatMode.
 */
package com.talmera.android.client.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.talmera.android.client.R;
import com.talmera.android.client.player.RepeatMode;

public class PlayerRepeatButton extends ImageButton {

    public PlayerRepeatButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    /**
     * A null mode throws NullPointerException at the switch; a mode without a matching case leaves
     * the current image and description unchanged.
     */
    public void setMode(RepeatMode mode) {
        switch (mode) {
            case NO_REPEAT:
                setImageResource(R.drawable.fullplayer_repeat_normal);
                setContentDescription(getContext().getString(R.string.no_repeat));
                break;
            case REPEAT_COLLECTION:
                setImageResource(R.drawable.fullplayer_repeat_all);
                setContentDescription(getContext().getString(R.string.repeat_collection));
                break;
            case REPEAT_SONG:
                setImageResource(R.drawable.fullplayer_repeat_one);
                setContentDescription(getContext().getString(R.string.repeat_song));
                break;
        }
    }
}
