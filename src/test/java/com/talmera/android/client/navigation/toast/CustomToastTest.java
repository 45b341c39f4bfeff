/*
 * Checks under Robolectric, with a bare Application in place of the manifest's, that
 * CustomToast.makeToast puts its message into the TextView with id title in the toast's view.
 */
package com.talmera.android.client.navigation.toast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.talmera.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's toast shows its message in the title of its own layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomToastTest {

    @Test
    public void showsTheMessage() {
        CustomToast toast = CustomToast.makeToast(RuntimeEnvironment.getApplication(), "Password saved");
        // getText gives a CharSequence, which need not equal a String with the same letters, so it
        // is turned into a String before comparing.
        assertEquals("Password saved", ((TextView) toast.getView().findViewById(R.id.title)).getText().toString());
    }
}
