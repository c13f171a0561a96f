package uz.fibernet.android_api_test.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * News screen: only its title, from the manifest, since the app has no news source.
 */
public class NewsActivity extends AppCompatActivity {
}
