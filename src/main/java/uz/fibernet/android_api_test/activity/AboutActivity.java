/*
 * Shows an about screen with a side drawer and an options menu, and gives its four text views a
 * font bundled as an asset. The drawer items and the settings menu item lead to other screens or
 * external links through startActivity. This class overrides startActivity so that its own
 * launches don't count as the user leaving. When the user does leave by their own action,
 * onUserLeaveHint clears the login flag and four local tables. The drawer's exit dialog does the
 * same clearing, then opens LoginActivity.
 */
package uz.fibernet.android_api_test.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

public class AboutActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate from the application context rather than the activity, and used by both
     * onUserLeaveHint and the exit dialog to sign the user out.
     */
    private SessionManager session;
    private SQLiteHandler db;
    private TextView txtAbout;
    private TextView txtLogo;
    private TextView txtVersion;
    private TextView txtFn;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_drawer);
        this.txtAbout = findViewById(R.id.txtAbout);
        this.txtLogo = findViewById(R.id.txtLogo);
        this.txtVersion = findViewById(R.id.txtVersion);
        this.txtFn = findViewById(R.id.txtFn);
        Toolbar toolbar = findViewById(R.id.toolbar_about);
        DrawerLayout drawer = findViewById(R.id.about_drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, so tapping that button
        // opens or closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState runs after the listener is set so that the toolbar indicator matches whether
        // the drawer is open or closed right now.
        toggle.syncState();
        // One typeface is loaded and shared by all four views; createFromAsset throws a
        // RuntimeException if the font file is not in assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/DINProRegular.otf");
        this.txtAbout.setTypeface(tf);
        this.txtLogo.setTypeface(tf);
        this.txtVersion.setTypeface(tf);
        this.txtFn.setTypeface(tf);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
        this.db = new SQLiteHandler(getApplicationContext());
        this.session = new SessionManager(getApplicationContext());
        this.session.isLoggedIn();
    }

    private void logoutUser() {
        this.session.setLogin(false);
        this.db.deleteUsers();
        this.db.deleteFees();
        this.db.deletePayments();
        this.db.deleteTraffic();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * An open drawer is only closed. Otherwise this ends by opening MainActivity and finishing
     * this screen.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.about_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Activities this screen starts are marked as no user action, so that opening them does not
     * run onUserLeaveHint and sign the user out.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
    }

    /**
     * With the drawer open, this call only closes the drawer and returns, so leaving at that
     * moment does not sign the user out. Otherwise the login flag is cleared and the users, fees,
     * payments and traffic tables are emptied, then the screen finishes. No LoginActivity is
     * started here.
     */
    public void onUserLeaveHint() {
        DrawerLayout drawer = findViewById(R.id.about_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        super.onUserLeaveHint();
        this.session.setLogin(false);
        this.db.deleteUsers();
        this.db.deleteFees();
        this.db.deletePayments();
        this.db.deleteTraffic();
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other id goes to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Screens inside the app open through the overridden startActivity. The two links use
     * ACTION_VIEW and leave this screen running underneath. The about item starts a new
     * AboutActivity on top of this one without finishing it.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (id == R.id.message) {
            final Uri appUri = Uri.parse("https://telegram.me/example_support_bot");
            final Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
            startActivity(appIntent);
        } else if (id == R.id.WebView) {
            final Uri appUri = Uri.parse("https://www.provider.example/");
            final Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
            startActivity(appIntent);
        } else if (id == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.exit) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Вы уверены что хотите выйти из приложения?");
            // With cancelable off, Back or a tap outside does not dismiss the dialog, so the user
            // must press one of the two buttons.
            builder1.setCancelable(false);
            builder1.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The flag and the tables are cleared before LoginActivity is started, so the
                    // next screen finds no stored user.
                    AboutActivity.this.session.setLogin(false);
                    AboutActivity.this.db.deleteUsers();
                    AboutActivity.this.db.deleteFees();
                    AboutActivity.this.db.deletePayments();
                    AboutActivity.this.db.deleteTraffic();
                    Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                    AboutActivity.this.startActivity(intent);
                    AboutActivity.this.finish();
                }
            });
            // The empty handler still closes the dialog, because AlertDialog dismisses itself
            // after any button press.
            builder1.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder1.create().show();
        }
        ((DrawerLayout) findViewById(R.id.about_drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
