/*
 * Restarts the login screen from the country-error dismiss button by starting LoginActivity with
 * fixed intent flags. The fragment must be attached, since its activity is used as the context.
 */
package com.talmera.android.client.login.entrance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talmera.android.client.login.activities.LoginActivity;

class RestartLoginClickListener implements View.OnClickListener {
    final BaseLoginFragment fragment;

    RestartLoginClickListener(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(268468224);
        context.startActivity(intent);
    }
}
