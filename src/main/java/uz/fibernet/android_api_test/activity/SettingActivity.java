package uz.fibernet.android_api_test.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Settings screen: only its title, from the manifest, since the app has no settings to change.
 */
public class SettingActivity extends AppCompatActivity {
}
