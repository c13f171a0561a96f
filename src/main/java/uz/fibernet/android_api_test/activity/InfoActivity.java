/*
 * Shows the signed-in user's account details from the local SQLite store, on a screen with a side
 * drawer, a bottom navigation bar and a dial button. onCreate connects the views and gives them a
 * font. It then reads one user record through getUserDetails and writes seven of its fields into
 * the value views. The bottom bar and the drawer move to other screens by starting an activity,
 * and most of those paths also finish this one. The drawer's exit item and logoutButton show the
 * same confirmation dialog. Its positive button clears the login flag and the users, fees,
 * payments and traffic tables, then opens LoginActivity.
 */
package uz.fibernet.android_api_test.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

public class InfoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Fields ending in Txt are label views that only get the font. Fields starting with txt get
     * the user's values in onCreate.
     */
    private TextView FIOTxt;
    private TextView activateTxt;
    private TextView adressTxt;
    private SQLiteHandler db;
    private TextView depositTxt;
    private TextView discountTxt;
    private TextView loginTxt;
    private SwipeRefreshLayout mSwipeRefresh;
    private SessionManager session;
    private TextView tarifTxt;
    private TextView txtActivate;
    private TextView txtAdress;
    private TextView txtDeposit;
    private TextView txtDiscount;
    private TextView txtFIO;
    private TextView txtLogin;
    private TextView txtTarif;
    /**
     * Each tab starts its screen and finishes this one, so InfoActivity does not pile up in the
     * back stack. Returning true marks the tapped item as selected. Returning false for any other
     * id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.money_btm:
                    Intent intent = new Intent(InfoActivity.this, MoneyActivity.class);
                    InfoActivity.this.startActivity(intent);
                    InfoActivity.this.finish();
                    return true;
                case R.id.pay_btm:
                    Intent intent2 = new Intent(InfoActivity.this, PaymentsActivity.class);
                    InfoActivity.this.startActivity(intent2);
                    InfoActivity.this.finish();
                    return true;
                case R.id.stats_btm:
                    Intent intent3 = new Intent(InfoActivity.this, StatisticActivity.class);
                    InfoActivity.this.startActivity(intent3);
                    InfoActivity.this.finish();
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * The lint suppression covers setText calls that join a value with a literal, such as the
     * deposit and discount lines below.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar_info);
        DrawerLayout drawer = findViewById(R.id.info_drawer_layout);
        FloatingActionButton mFloatingActionButton = findViewById(R.id.fab);

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number already filled in. It does not
                // place the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:+15550100000"));
                // resolveActivity returns null when no installed app handles dialing. In that case
                // the tap does nothing instead of throwing ActivityNotFoundException.
                if (callIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(callIntent);
                }
            }
        });


        BottomNavigationView nav = findViewById(R.id.btn_money);
        // The bottom bar uses the field listener. The activity's own onNavigationItemSelected,
        // which fits both listener interfaces because their signatures match, is attached only to
        // the drawer below.
        nav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The first bottom item is made uncheckable, so it is not shown as selected.
        nav.getMenu().getItem(0).setCheckable(false);
        // A null tint list keeps the bottom icons in their own colours.
        nav.setItemIconTintList(null);
        BottomNavigationViewHelper.removeShiftMode(nav);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar indicator match whether the drawer is open or closed at this
        // moment.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        this.txtFIO = findViewById(R.id.FIOView);
        this.txtLogin = findViewById(R.id.loginView);
        this.txtDeposit = findViewById(R.id.depositView);
        this.txtAdress = findViewById(R.id.AdressView);
        this.txtTarif = findViewById(R.id.TarifView);
        this.txtActivate = findViewById(R.id.activateView);
        this.txtDiscount = findViewById(R.id.discountView);
        this.FIOTxt = findViewById(R.id.textFIO);
        this.loginTxt = findViewById(R.id.textLogin);
        this.depositTxt = findViewById(R.id.textDeposit);
        this.adressTxt = findViewById(R.id.textAdress);
        this.tarifTxt = findViewById(R.id.textTarif);
        this.activateTxt = findViewById(R.id.textActivate);
        this.discountTxt = findViewById(R.id.textDiscount);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/DINProRegular.otf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "font/DINProMedium.otf");
        // All fourteen views, both labels and values, get the regular face; createFromAsset throws
        // a RuntimeException if the font asset is missing.
        this.txtFIO.setTypeface(tf);
        this.txtLogin.setTypeface(tf);
        this.txtDeposit.setTypeface(tf);
        this.txtAdress.setTypeface(tf);
        this.txtTarif.setTypeface(tf);
        this.txtActivate.setTypeface(tf);
        this.txtDiscount.setTypeface(tf);
        this.FIOTxt.setTypeface(tf);
        this.loginTxt.setTypeface(tf);
        this.depositTxt.setTypeface(tf);
        this.adressTxt.setTypeface(tf);
        this.tarifTxt.setTypeface(tf);
        this.activateTxt.setTypeface(tf);
        this.discountTxt.setTypeface(tf);
        // Both helpers are created from the application context and are later used by both
        // sign-out paths.
        this.db = new SQLiteHandler(getApplicationContext());
        this.session = new SessionManager(getApplicationContext());
        this.session.isLoggedIn();
        // The map is keyed by field name, and each value below is read by one fixed key.
        HashMap<String, String> user = this.db.getUserDetails();
        String FIO = user.get("name");
        String deposit = user.get("deposit");
        String login = user.get("login");
        String adress = user.get("adress");
        String tarif = user.get("tarif");
        String activate = user.get("activate");
        String discount = user.get("discount");
        this.txtFIO.setText(FIO);
        // The currency suffix is added to the raw value: "15000" shows as "15000 сум". If the map
        // has no deposit entry, Java concatenation shows the text "null" before the suffix.
        this.txtDeposit.setText(deposit + " сум");
        this.txtLogin.setText(login);
        this.txtAdress.setText(adress);
        this.txtTarif.setText(tarif);
        this.txtActivate.setText(activate);
        // A percent sign is added in the same way: "5" shows as "5%".
        this.txtDiscount.setText(discount + "%");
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
     * The toolbar home item only finishes this screen. Unlike Back, it does not start
     * MainActivity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An open drawer is only closed. Otherwise the superclass handles Back, then MainActivity is
     * started and this screen finishes.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.info_drawer_layout);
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
     * The handler takes a View argument and shows the same confirmation dialog as the drawer's
     * exit item.
     */
    public void logoutButton(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Вы уверены что хотите выйти из приложения?");
        // With cancelable off, only the two buttons can close the dialog.
        builder1.setCancelable(false);
        builder1.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag and the tables are cleared before LoginActivity starts, so the login
                // screen finds no stored user.
                InfoActivity.this.session.setLogin(false);
                InfoActivity.this.db.deleteUsers();
                InfoActivity.this.db.deleteFees();
                InfoActivity.this.db.deletePayments();
                InfoActivity.this.db.deleteTraffic();
                Intent intent = new Intent(InfoActivity.this, LoginActivity.class);
                InfoActivity.this.startActivity(intent);
                InfoActivity.this.finish();
            }
        });
        // The empty handler still dismisses the dialog, so "Нет" just returns to the screen.
        builder1.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder1.create().show();
    }

    /**
     * Screens inside the app (news, main and about) are started and this one finishes. The two
     * links open through ACTION_VIEW and leave this screen running. The exit item repeats the
     * logoutButton dialog.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.news) {
            Intent intent = new Intent(this, NewsActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.main) {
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
            finish();
        } else if (id == R.id.exit) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Вы уверены что хотите выйти из приложения?");
            builder1.setCancelable(false);
            builder1.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    InfoActivity.this.session.setLogin(false);
                    InfoActivity.this.db.deleteUsers();
                    InfoActivity.this.db.deleteFees();
                    InfoActivity.this.db.deletePayments();
                    InfoActivity.this.db.deleteTraffic();
                    Intent intent = new Intent(InfoActivity.this, LoginActivity.class);
                    InfoActivity.this.startActivity(intent);
                    InfoActivity.this.finish();
                }
            });
            builder1.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder1.create().show();
        }
        ((DrawerLayout) findViewById(R.id.info_drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returning true without inflating a menu leaves the options menu with no items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
