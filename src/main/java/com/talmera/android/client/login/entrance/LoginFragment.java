/*
 * Username-and-password login screen with Facebook, Twitter and forgot-password entry points.
 * onCreateView binds the fields and attaches the package's listeners. SubmitClickListener and
 * PasswordEditorActionListener both call attemptLogin, which validates input and hands the
 * credentials to LoginActivity.grantTokens. As the user types, LoginTextWatcher calls
 * clearFieldError, undoing showFieldError or showError. showLoader and hideLoader are overridden
 * to disable and re-enable the login and social buttons along with the loader.
 */
package com.talmera.android.client.login.entrance;

import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

public class LoginFragment extends BaseLoginFragment
{
  private EditText usernameField;
  private EditText passwordField;
  private CustomizableTextView loginButton;
  private TextView errorView;
  private Button facebookButton;
  private Button twitterButton;
  private TextView forgotPasswordView;

  /**
   * Drawable resource id applied to a field's background to mark it invalid; set in onCreateView.
   */
  private int errorBackground;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // A new view is inflated on every call and all fields are rebound. loader is the inherited
    // field, so the base class's back-press and loader methods act on this layout's loader.
    View V = inflater.inflate(R.layout.fragment_login, container, false);
    usernameField = ((EditText)V.findViewById(R.id.username_et));
    usernameField.addTextChangedListener(new LoginTextWatcher(this, usernameField));
    passwordField = ((EditText)V.findViewById(R.id.password_et));
    passwordField.setInputType(524417);
    // The transformation method masks the typed password characters.
    passwordField.setTransformationMethod(new PasswordTransformationMethod());
    passwordField.addTextChangedListener(new LoginTextWatcher(this, passwordField));
    passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
    passwordField.setTextAppearance(getActivity(), R.style.signup_edittext_style);
    errorBackground = R.drawable.form_error;
    loginButton = ((CustomizableTextView)V.findViewById(R.id.login_button));
    loginButton.setEnabled(true);
    loginButton.setOnClickListener(new SubmitClickListener(this));
    errorView = ((TextView)V.findViewById(R.id.login_error1));
    facebookButton = ((Button)V.findViewById(R.id.fbButton));
    facebookButton.setOnClickListener(new FacebookClickListener(this));
    twitterButton = ((Button)V.findViewById(R.id.twitterButton));
    twitterButton.setOnClickListener(new TwitterClickListener(this));
    forgotPasswordView = ((TextView)V.findViewById(R.id.forgotpassword_button));
    forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
    loader = ((BeatsLoader)V.findViewById(R.id.loader_interstitial));
    return V;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Records a screen-view impression and an AdX event each time the fragment starts, so
    // returning to the screen counts again.
    ImpressionEvent localImpressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "login_main");
    EventTracker.getInstance().recordEvent(localImpressionEvent);
    AdXTracker.sendEvent(getActivity().getApplicationContext(), "sv_login_main");
  }

  public String getUsername()
  {
    return usernameField.getText().toString();
  }

  public String getPassword()
  {
    return passwordField.getText().toString();
  }

  /**
   * Used for a rejected login. It hides the loader, which re-enables the buttons, shows the
   * generic error and marks both fields. It uses setBackground on API 16 and later and
   * setBackgroundDrawable before that, the same split as showFieldError.
   */
  public void showError()
  {
    hideLoader();
    errorView.setText(getString(R.string.login_error));
    errorView.setVisibility(0);
    if (Build.VERSION.SDK_INT >= 16) {
      usernameField.setBackground(getResources().getDrawable(errorBackground));
      passwordField.setBackground(getResources().getDrawable(errorBackground));
      return;
    }
    usernameField.setBackgroundDrawable(getResources().getDrawable(errorBackground));
    passwordField.setBackgroundDrawable(getResources().getDrawable(errorBackground));
  }


  /**
   * The username is trimmed but the password is not. Fields are checked in order, so when both are
   * empty only the username error shows. "  bob " becomes "bob", while "   " trims to empty and
   * fails. On success the keyboard closes, grantTokens receives a user and a password token, and
   * showLoader keeps the buttons disabled until hideLoader runs.
   */
  final void attemptLogin()
  {
    String username = getUsername().trim();
    String password = getPassword();

    if (username == null || username.equals("")) {
      showFieldError(usernameField, getString(R.string.error_null_username));
    } else if (password == null || password.equals(""))
    {
      showFieldError(passwordField, getString(R.string.error_null_password));
    } else {
      DaisyUser user = new DaisyUser();
      user.setUserName(username);
      UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
      tokens.setPassword(password);
      Utils.hideSoftKeyboard(getActivity());
      ((LoginActivity)getActivity()).grantTokens(user, tokens);
      showLoader();
    }
  }


  /**
   * Shows the message in the shared error view and marks only the given field.
   */
  private void showFieldError(EditText field, String message) {
    errorView.setText(message);
    errorView.setVisibility(View.VISIBLE);

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      field.setBackground(LoginFragment.this.getResources().getDrawable(errorBackground));
    } else {
      field.setBackgroundDrawable(LoginFragment.this.getResources().getDrawable(errorBackground));
    }
  }

  // Called by LoginTextWatcher when a field's text changes
  void clearFieldError(EditText field) {
    // Hides the shared error view and restores the normal background on this field only. The other
    // field keeps any error background until its own text changes.
    errorView.setVisibility(View.GONE);

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      field.setBackground(LoginFragment.this.getResources().getDrawable(R.drawable.selector_login_field_bg));
    } else {
      field.setBackgroundDrawable(LoginFragment.this.getResources().getDrawable(R.drawable.selector_login_field_bg));
    }
  }

  @Override
  public void showLoader()
  {
    // The buttons are disabled only when a loader exists, so their state stays in step with its
    // visibility.
    if (loader != null) {
      loader.show();
      disableButtons();
    }
  }

  @Override
  public void hideLoader()
  {
    if (loader != null) {
      loader.hide();
      enableButtons();
    }
  }

  /**
   * The null checks let enableButtons and disableButtons run before onCreateView has bound the
   * buttons.
   */
  private void enableButtons()
  {
    if (loginButton != null)
    {
      loginButton.setEnabled(true);
    }

    if (facebookButton != null)
    {
      facebookButton.setEnabled(true);
    }

    if (twitterButton != null)
    {
      twitterButton.setEnabled(true);
    }
  }

  private void disableButtons()
  {
    if (loginButton != null)
    {
      loginButton.setEnabled(false);
    }

    if (facebookButton != null)
    {
      facebookButton.setEnabled(false);
    }

    if (twitterButton != null)
    {
      twitterButton.setEnabled(false);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Calls loader.hide() rather than hideLoader(), so the buttons' enabled state is not changed
    // here.
    if (loader != null)
      loader.hide();
  }
}
