/*
 * Holds one LoginMainActivity in a final field so another object can reach it later.
 */
package app.callback;

import cn.evbevan.cookapp.activity.LoginMainActivity;

public final class LoginActivityRef {
   public final LoginMainActivity activity;

   public LoginActivityRef(LoginMainActivity activity) {
      this.activity = activity;
   }
}
