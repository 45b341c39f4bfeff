/*
 * Collects Twitter account details for signup step 1 from handler messages. A message with arg1 of
 * -1 carries a string in obj, and its what code picks the fragment field it fills, the screen name
 * also going into the name box. Any other arg1 reports a failed flow and hides the loader.
 */
package com.talmera.android.client.login.entrance;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TwitterDetailsHandler extends Handler
{
    final SignupStep1Fragment fragment;
    /**
     * Counts accepted details and is never reset, so a repeated code counts again: two -7 messages
     * and one -5 also reach 3.
     */
    private int resultCount = 0;
    TwitterDetailsHandler(SignupStep1Fragment signupstep1fragment)
    {
        fragment = signupstep1fragment;
    }
    @Override
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        // A success message with an unknown what code changes nothing and is not counted.
        if(paramMessage.arg1 == -1)
        {
            String value = (String)paramMessage.obj;
            switch(paramMessage.what)
            {
                case -7:
                     fragment.profileUrl = value;
                     resultCount = 1 + resultCount;
                     break;
                case -6:
                     fragment.username = value;
                     resultCount = 1 + resultCount;
                     break;
                case -5:
                    fragment.screenName = value;
                    fragment.fullNameEt.setText(fragment.screenName);
                    resultCount = 1 + resultCount;
                    break;
                default:
                    break;
            }
        } else
        {
            Log.w(SignupStep1Fragment.TAG, "error fetching twitter details");
            fragment.onFlowResultWithoutMessage(true);
            fragment.hideLoader();
        }
        // All three details (screen name, username, profile url) received
        if(resultCount == 3)
        {
            fragment.hideLoader();
        }
    }
}
