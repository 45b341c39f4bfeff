/*
 * Base FrameLayout for homescreen modules that holds references to their shared child views:
 * title, byline text, author name, author image, author block and player view. Subclasses inflate
 * their own layout and assign these protected fields. Until they do, the getters return null.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public class BaseModuleView extends FrameLayout {
  protected TextView title;
  protected TextView mediaTypeBy;
  protected TextView userName;
  protected ByAuthorModuleView userInfo;
  protected ImageView userProfileImage;
  protected BeatsPlayerView beatsPlayerView;

  public BaseModuleView(Context context) {
    super(context);
  }

  public BaseModuleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseModuleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TextView getTitle(){
    return title;
  }

  /**
   * Replaces the stored reference only. The old TextView stays in the hierarchy and its text is
   * untouched.
   */
  public void setTitle(TextView titleTextView){
    this.title = titleTextView;
  }

  public ByAuthorModuleView getUserInfo(){
    return userInfo;
  }

  public ImageView getUserProfileImage(){
    return userProfileImage;
  }

  public TextView getMediaTypeBy(){
    return mediaTypeBy;
  }

  public BeatsPlayerView getBeatsPlayerView(){
    return beatsPlayerView;
  }
  public TextView getUserName(){
    return userName;
  }
}
