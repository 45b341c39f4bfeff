/*
 * Asks the user to confirm following a batch of users. newInstance stores the users in the
 * arguments, onCreate reads them back and attaches a request manager to the activity, and
 * onCreateDialog builds an alert whose positive button ConfirmDialogShowListener wires up once it
 * is shown. The manager is stopped in onDestroy. followedCount, bus and progressListener are not
 * read here; they are package-visible to the listeners that are built with this fragment.
 */
package com.talmera.android.client.social.findfriends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.SocialRequestCallback;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FollowAllConfirmDialog extends DialogFragment {

    /**
     * Rebuilt from the arguments in onCreate, so the list survives when the fragment is recreated.
     */
    List<UserData> users;
    int followedCount;

    DaisySpiceManager followAllTask;
    de.greenrobot.event.EventBus bus;

    /**
     * Created together with the fragment, before onCreate runs.
     */
    SocialRequestCallback progressListener = new FollowCompletionListener(this);

    public static FollowAllConfirmDialog newInstance(Collection<UserData> users) {
        Bundle data = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList requires one. The "friends" key
        // must match the key onCreate reads.
        data.putParcelableArrayList("friends", new ArrayList<UserData>(users));
        FollowAllConfirmDialog dialog = new FollowAllConfirmDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        users = getArguments().getParcelableArrayList("friends");
        followAllTask = new DaisySpiceManager();
        // Attached here and stopped with stopIfRunning in onDestroy, so the manager's lifetime
        // follows the fragment's.
        followAllTask.attach(getActivity());
        bus = BeatsApplication.getInstance().getEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        followAllTask.stopIfRunning();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_social_follow_all_confirmation, null);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        // The user count fills the format argument; for three users the message is formatted with
        // 3.
        messageView.setText(getString(R.string.social_find_friends_follow_all_dialog_message, users.size()));
        View progressView = view.findViewById(R.id.progress);
        TextView progressMessageView = (TextView) view.findViewById(R.id.progress_message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.social_find_friends_follow_all_dialog_title));
        builder.setView(view);
        // A null listener on the negative button only dismisses the dialog. The positive button's
        // null listener is replaced in onShow.
        builder.setNegativeButton(R.string.social_find_friends_follow_all_dialog_negative, null);
        builder.setPositiveButton(R.string.social_find_friends_follow_all_dialog_positive, null);

        AlertDialog dialog = builder.create();
        ConfirmDialogShowListener listener = new ConfirmDialogShowListener(this, dialog, messageView, progressView, progressMessageView);
        dialog.setOnShowListener(listener);
        return dialog;
    }
}
