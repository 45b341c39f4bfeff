/*
 * Checks the launcher's routing twice. With no stored login, it opens the login screen and
 * finishes itself. Then the login activity's own grantTokens logs in the onboarded demo user, and
 * a second launcher run goes straight to the main screen. That main screen's drawer is checked
 * once the subscription fetch has had time to land. The second test relies on the login stored by
 * grantTokens surviving into the next launcher instance.
 */
package com.talmera.android.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher routes by the stored login: to the login screen without a token, to the main
 * screen once the app's own login has stored the account of an onboarded user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest extends AppHost {


    @Test
    public void withoutTokenOpensLogin() throws Exception {
        // setup drives the activity through create, start and resume, which triggers its routing.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Null if no activity was started within the limit; the next line checks for that.
        Intent next = AppHost.runUntilActivityStarted(2000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it has routed.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void afterLoginOpensMainWithTheNonSubscriberDrawer() throws Exception {
        // Log in the server's onboarded demo user through the app's own login code, as the login
        // form does.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        DaisyUser user = new DaisyUser();
        user.setUserName("demo");
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword("demo1234");
        // grantTokens runs the login with these credentials; on success the app starts the main
        // screen, which the next call waits for.
        login.grantTokens(user, tokens);
        Intent afterLogin = AppHost.runUntilActivityStarted(10000);
        assertEquals(MainBeatsActivity.class.getName(), afterLogin.getComponent().getClassName());

        // The launcher now goes straight to the main screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = AppHost.runUntilActivityStarted(2000);
        assertEquals(MainBeatsActivity.class.getName(), next.getComponent().getClassName());

        // The server's user is unpaid, so once the subscription is fetched the drawer offers
        // the upgrade row as well.
        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(next);
        // Time for the subscription request to return before the drawer is read.
        AppHost.run(3000);
        ListAdapter drawer = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        // Every entry of NavItem.allItems is shown; the last row is the one holding the subscribe
        // button.
        assertEquals(NavItem.allItems.length, drawer.getCount());
        View last = drawer.getView(drawer.getCount() - 1, null, null);
        assertNotNull(last.findViewById(R.id.btn_subscribe_now));
    }
}
