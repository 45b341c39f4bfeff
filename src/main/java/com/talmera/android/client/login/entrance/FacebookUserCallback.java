/*
 * Receives the Graph user fetched for signup step 1 and fills the form's name, gender and
 * birthdate from it, and stores the user id in preferences. The user object is stored on the
 * fragment before any check, but the form is filled only while the request's session is still the
 * active one. A response error marks the flow as failed, and the loader is hidden on every path.
 */
package com.talmera.android.client.login.entrance;

import android.util.Log;

import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class FacebookUserCallback
    implements Request.GraphUserCallback
{

    final SignupStep1Fragment fragment;
    final Session session;

    FacebookUserCallback(SignupStep1Fragment signupstep1fragment, Session session1)
    {
        fragment = signupstep1fragment;
        session = session1;
    }

    @Override
    public void onCompleted(GraphUser graphuser, Response response)
    {
        fragment.facebookUser = graphuser;
        // A reply for a session that was replaced since the request leaves the form untouched.
        if(session == Session.getActiveSession()) {
           if (graphuser != null)
           {
               fragment.fullNameEt.setText(fragment.facebookUser.getName());
               // Gender is applied at once only while the fragment is attached; otherwise the
               // fragment gets a pending flag instead.
               if(fragment.isAdded())
               {
                   fragment.applyFacebookGender();
               }
               else
               {
                   fragment.pendingFacebookGender = true;
               }
               String s = fragment.facebookUser.getBirthday();

               if(s != null)
               {
                   fragment.setBirthdateFromString(s);
               }
               PreferencesStore.setFbUserId(fragment.facebookUser.getId());
           }
        }
        // This check runs even for a stale session, so an error is still reported for it.
        if(response.getError() != null)
        {
            Log.e(SignupStep1Fragment.TAG, (new StringBuilder()).append("FBRequest: Error: ").append(response.getError()).toString());
            fragment.onFlowResultWithoutMessage(true);
        }
        fragment.hideLoader();
    }
}
