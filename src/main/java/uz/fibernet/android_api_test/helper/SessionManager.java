/*
 * Wraps a private preferences file holding one boolean; setLogin writes it and isLoggedIn reads
 * it, answering false until it has been written.
 */
package uz.fibernet.android_api_test.helper;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Keeps the signed-in flag in SharedPreferences, so it outlasts the activity that sets it
 */
public class SessionManager {

    private static final String PREF_NAME = "session";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        // apply updates memory at once and writes to disk later, so an immediate isLoggedIn
        // already sees the new value.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
