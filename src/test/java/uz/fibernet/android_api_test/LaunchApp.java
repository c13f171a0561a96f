/*
 * Resolves the package's launcher intent, builds that activity through Robolectric's full setup
 * and prints the text of every visible view. For sign-in it fills the real form and clicks the
 * real button. It then polls the main looper, because the request runs on a real thread against a
 * real server. Each later screen is built from the intent the previous screen recorded, so the
 * printout follows the app's actual navigation.
 */
package uz.fibernet.android_api_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import uz.fibernet.android_api_test.app.AppConfig;

/**
 * Starts the app as Android would: the manifest's launcher activity, printed as it shows. With
 * -Dbilling.url, -Dlogin and -Dpassword it signs in there as a user would, and prints the screen
 * that then opens and, from the main screen, each screen its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Must happen before the click, because post reads the static URL when it connects;
        // without the property the configured URL stays.
        AppConfig.URL_LOGIN = System.getProperty("billing.url", AppConfig.URL_LOGIN);
        Activity screen = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        print(screen);
        String login = System.getProperty("login");
        // A finishing launcher screen already forwarded to the main screen because the session
        // flag was set, so there is no form to fill.
        if (login == null || screen.isFinishing()) {
            return;
        }
        ((EditText) screen.findViewById(R.id.login)).setText(login);
        ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.btnLogin).performClick();
        // Drains the main looper until the screen finishes (success) or a toast appears (error),
        // for at most 500 rounds of 20 ms, about 10 seconds.
        for (int i = 0; i < 500 && !screen.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!screen.isFinishing()) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Pops the intent that handleResponse recorded when it started the main screen.
        Activity main = start(shadowOf(screen).getNextStartedActivity());
        print(main);
        // Each click records exactly one intent, which the next line pops, so clicks and printed
        // screens pair up in layout order.
        for (View button : shown(main.getWindow().getDecorView(), new ArrayList<View>())) {
            if (button instanceof Button) {
                button.performClick();
                print(start(shadowOf(main).getNextStartedActivity()));
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by name; asSubclass throws ClassCastException if it
        // isn't an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (View view : shown(screen.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Empty text falls back to the hint, so blank input fields still print their
                // prompt.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println(shown);
                }
            }
        }
    }

    /** The visible views under root, in layout order. */
    private static List<View> shown(View root, List<View> views) {
        // An invisible or gone view is skipped together with all its children, even children that
        // are visible themselves.
        if (root.getVisibility() == View.VISIBLE) {
            views.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    shown(((ViewGroup) root).getChildAt(i), views);
                }
            }
        }
        return views;
    }
}
