package com.bribetro.recruiterapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bribetro.recruiterapp.baseView.BaseActivity;

/**
 * Pass-through activity. It copies the link's "token" query parameter into "temp_token" for
 * LoginContainer and then finishes.
 */
public class LoginDeeplinkActivity extends BaseActivity {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With CLEAR_TOP|SINGLE_TOP, a running LoginContainer receives onNewIntent instead of a new
    // instance being created.
    Intent intent = createLoginIntent(this, LoginContainer.class);
    if(getIntent().getData() != null) {
      // A link without a token gives a null extra, which LoginContainer treats as empty and
      // handles as a normal login.
      String token = getIntent().getData().getQueryParameter("token");
      intent.putExtra("temp_token", token);
    }
    startActivity(intent);
    finish();
  }

  /**
   * Creates an intent for the given activity class with the clear-top and single-top flags set.
   *
   * @param activity the calling activity
   * @param target the activity class to start
   * @return the configured intent
   */
  public static Intent createLoginIntent(Activity activity, Class<? extends Activity> target) {
    Intent intent = new Intent(activity, target);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }
}
