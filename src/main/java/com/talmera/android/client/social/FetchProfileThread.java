/*
 * Fetches one Twitter profile field off the calling thread and reports it to a Handler. run asks
 * TwitterProfile for the requested field and sets the message's what code by field type. It sets
 * arg1 to success or failure and puts the value in obj on success.
 */
package com.talmera.android.client.social;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class FetchProfileThread extends Thread {

    final ProfileInfoType profileInfoType;
    final Context ctx;
    final Handler handleProfileDownload;

    FetchProfileThread(ProfileInfoType profileInfoType, Context ctx, Handler handleProfileDownload) {
        super();
        this.profileInfoType = profileInfoType;
        this.ctx = ctx;
        this.handleProfileDownload = handleProfileDownload;
    }

    @Override
    public void run() {
        String profileField = null;

        // Message.obtain reuses a pooled message; once sent, it belongs to the handler.
        Message response = Message.obtain();

        // message codes understood by the receiving handler
        switch (profileInfoType) {
            case SCREENNAME:
                profileField = TwitterProfile.queryProfileField(ProfileInfoType.SCREENNAME, ctx);
                response.what = -6;
                break;
            case FULLNAME:
                profileField = TwitterProfile.queryProfileField(ProfileInfoType.FULLNAME, ctx);
                response.what = -5;
                break;
            case PROFILEPIC_URL:
                profileField = TwitterProfile.queryProfileField(ProfileInfoType.PROFILEPIC_URL, ctx);
                response.what = -7;
                break;
        }

        // -1 signals success, -2 failure
        if (profileField != null) {
            response.arg1 = -1;
            response.obj = profileField;
        } else {
            response.arg1 = -2;
        }

        // The handler processes the message on its own looper's thread, not on this one.
        handleProfileDownload.sendMessage(response);
    }
}
