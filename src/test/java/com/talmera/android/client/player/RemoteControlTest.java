/*
 * Checks that controls from outside the app reach the music service. In both tests the subscribed
 * user signs in, album al1 plays from its first track, and a control must move playback to the
 * second track. The headset button and the widget's forward button both end in service starts that
 * are only queued here, so the tests pass them to the service before waiting on the track.
 */
package com.talmera.android.client.player;

import static com.talmera.android.client.player.PlayerHost.ALBUM_TITLES;
import static com.talmera.android.client.player.PlayerHost.waitFor;
import static com.talmera.android.client.player.PlayerHost.waitForTrack;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.widget.model.BeatsWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Controlling playback from outside the app: the headset's media button and the home-screen
 * widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemoteControlTest extends PlayerHost {

    /**
     * Taken in setup once the service is bound, then used for both playing and waiting.
     */
    private PlayerBinder binder;

    @Before
    public void setUp() throws Exception {
        // Subscribed first so the album plays rather than being refused.
        server.activateSubscription("us1");
        PlayerHost.signInAndOpenMain();
        binder = PlayerHost.binder();
    }

    @Test
    public void headsetDoublePressSkipsToTheNextTrack() throws Exception {
        binder.switchController(new AlbumLoader("al1"), true);
        waitForTrack(binder, 0);

        // Two presses of the headset button within 250 ms.
        Application app = RuntimeEnvironment.getApplication();
        // Only a key-down for the headset hook is sent. The same Intent goes out twice, back to
        // back, to make a double press.
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON);
        press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        app.sendBroadcast(press);
        // Idling after each send runs the receiver for that press before the next one.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(press);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's start requests for the music service are queued, so they are handed over
        // here, in order.
        PlayerHost.deliverServiceStarts(binder);

        waitForTrack(binder, 1);
    }

    @Test
    public void widgetNextButtonSkipsToTheNextTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Adds one instance of the app's widget provider with the widget layout; its id is used to
        // read and click the widget's views.
        int widgetId = shadowOf(widgets).createWidget(BeatsWidgetProvider.class, R.layout.widget);

        binder.switchController(new AlbumLoader("al1"), true);
        waitForTrack(binder, 0);
        // The widget text changes asynchronously after the track starts, so it is waited for.
        waitFor("widget shows the first track", () -> ALBUM_TITLES[0].equals(widgetTrack(widgets, widgetId)), 5000);

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_forward_button).performClick();
        // Runs the click's work on the main thread before the queued service starts are handed
        // over.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerHost.deliverServiceStarts(binder);

        waitForTrack(binder, 1);
        waitFor("widget shows the second track", () -> ALBUM_TITLES[1].equals(widgetTrack(widgets, widgetId)), 5000);
    }

    /**
     * Looks the view up again on each call, so every check reads what the widget currently shows.
     */
    private static String widgetTrack(AppWidgetManager widgets, int widgetId) {
        View widget = shadowOf(widgets).getViewFor(widgetId);
        return ((TextView) widget.findViewById(R.id.widget_track_name)).getText().toString();
    }
}
