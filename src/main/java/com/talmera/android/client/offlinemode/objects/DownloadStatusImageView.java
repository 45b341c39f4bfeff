/*
 * Download-status icon that cross-fades between a "downloading" and a "downloaded" drawable and
 * fades itself in and out. It is driven either by direct setDownloadState calls or by SizeSpec
 * events from the default EventBus, which it receives only while attached to a window. State -1
 * hides the icon, 0 shows it on its first layer, and 1 starts the transition to the second layer.
 * The two listener classes own visibility: the view becomes VISIBLE when a fade-in starts and
 * INVISIBLE when a fade-out ends.
 */
package com.talmera.android.client.offlinemode.objects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;

import de.greenrobot.event.EventBus;

public class DownloadStatusImageView extends ImageView {
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    /**
     * Starts at -1 so that a first applyState(-1) does nothing, which matches the INVISIBLE
     * visibility that init sets.
     */
    private int state = -1;
    /**
     * While null, every bus event is ignored; it must be set for the view to react to events at
     * all.
     */
    private String coverId = null;
    private Animation.AnimationListener fadeOutListener =
            new HideOnFadeOutListener(this);

    private Animation.AnimationListener fadeInListener =
            new ShowOnFadeInListener(this);
    private EventBus eventBus;


    public DownloadStatusImageView(Context context) {
        super(context);
        eventBus = EventBus.getDefault();

        init();
    }

    public DownloadStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventBus = EventBus.getDefault();
        init();
    }

    public DownloadStatusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        eventBus = EventBus.getDefault();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //listen for events while attached
        if( !eventBus.isRegistered( this ) ) {
            eventBus.register( this );
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        //always stop listening
        if( eventBus.isRegistered( this ) ) {
            eventBus.unregister(this);
        }

        super.onDetachedFromWindow();
    }

    public void setCoverId( String id ) {
        this.coverId = id;
    }

    private void init() {
        // The view starts hidden; it shows only after the fade-in listener sets VISIBLE at
        // animation start.
        setVisibility(INVISIBLE);
        // Later methods cast getDrawable() to TransitionDrawable, so replacing the image with any
        // other drawable would make those casts throw.
        setImageDrawable(getTransitionDrawable());
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_cover);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeInAnimation.setAnimationListener(fadeInListener);
        fadeOutAnimation.setAnimationListener(fadeOutListener);

    }

    private final TransitionDrawable getTransitionDrawable() {
        Resources resources = getContext().getResources();
        // Layer 0 is the downloading image and layer 1 the downloaded image; with cross-fade
        // enabled, layer 0 fades out while layer 1 fades in.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                resources.getDrawable(R.drawable.u_downloading),
                resources.getDrawable(R.drawable.u_downloaded)
        });
        transitionDrawable.setCrossFadeEnabled(true);
        return transitionDrawable;
    }

    //Apply the state carried by an event for this view's item.
    public void onEventMainThread( SizeSpec event ){
        // An event applies only when its name equals coverId, and its size value is used as the
        // new state.
        if( coverId != null && event != null
                && coverId.equals( event.getName() ) ){
            applyState( event.getSize() );
        }
    }

    public void setDownloadState(int state) {
        applyState(state);
    }

    private void applyState(int newState) {
        // A repeat of the current state is ignored. Values other than -1, 0 and 1 cause no visual
        // change but are still stored, so a later 0 after 1 then 5 passes 5 as the old state and
        // skips the reset.
        if(state != newState){
            switch(newState){
                case -1:
                    hideProgress();
                    break;
                case 0:
                    handleStateZero(state);
                    break;
                case 1:
                    startProgress();
                    break;
            }
            state = newState;

        }
    }

    private void hideProgress() {
        TransitionDrawable drawable = (TransitionDrawable)getDrawable();

        // Rewinds to the downloading layer before fading out, so the next show starts from the
        // first image.
        drawable.resetTransition();
        startAnimation(fadeOutAnimation);

    }
    private void showImage(){
        startAnimation(fadeInAnimation);
    }

    private void handleStateZero(int oldState) {

        // Fades in only if the view is currently hidden, so an already visible icon does not
        // animate again.
        if(getVisibility() == GONE || getVisibility() == INVISIBLE){
            showImage();
        }
        // When going from 1 back to 0, it snaps the icon back from the downloaded layer to the
        // downloading layer.
        if(oldState  == 1) {
            TransitionDrawable drawable = (TransitionDrawable)getDrawable();
            drawable.resetTransition();
        }
    }
    private void startProgress(){
        if(getVisibility() == GONE || getVisibility() == INVISIBLE ){
            showImage();
        }
        TransitionDrawable drawable = (TransitionDrawable)getDrawable();
        // Cross-fades to the downloaded layer over 350 ms.
        drawable.startTransition(350);
    }
}
