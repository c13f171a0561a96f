/*
 * Shows four fee records from the local SQLite store, each with a date, sum, description and last
 * deposit, and wires up the screen's navigation. onCreate finds and styles the views, sets up the
 * drawer toggle, a call button and both navigation menus, then checks the session and fills the
 * views from getFeesDetails through getFees4Details. The side drawer, the bottom bar and the back
 * key each start another activity, and most of these paths finish this one so it leaves the back
 * stack. Logout clears the session flag and the users, fees, payments and traffic tables, then
 * opens LoginActivity; that same sequence appears three times and must be kept in sync.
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

/**
 * Implements both navigation interfaces. Their callbacks share the signature
 * onNavigationItemSelected(MenuItem), so the one method below serves both, but the bottom bar is
 * given the separate listener field instead.
 */
public class MoneyActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener , BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Built in onCreate and used by every logout path to clear the stored tables.
     */
    private SQLiteHandler db;
    /**
     * Holds the logged-in flag that onCreate checks and that every logout path sets to false.
     */
    private SessionManager session;
    private SwipeRefreshLayout mSwipeRefresh;


    /**
     * The txt views receive the fee values from the database, one group of four per record.
     */
    private TextView txtDate;
    private TextView txtSum;
    private TextView txtDsc;
    private TextView txtLast_deposit;

    private TextView txtDate2;
    private TextView txtSum2;
    private TextView txtDsc2;
    private TextView txtLast_deposit2;

    private TextView txtDate3;
    private TextView txtSum3;
    private TextView txtDsc3;
    private TextView txtLast_deposit3;

    private TextView txtDate4;
    private TextView txtSum4;
    private TextView txtDsc4;
    private TextView txtLast_deposit4;


    /**
     * The text views only get the custom font here; their text comes from the layout.
     */
    private TextView textDate;
    private TextView textSum;
    private TextView textDsc;
    private TextView textLast_deposit;

    private TextView textDate2;
    private TextView textSum2;
    private TextView textDsc2;
    private TextView textLast_deposit2;

    private TextView textDate3;
    private TextView textSum3;
    private TextView textDsc3;
    private TextView textLast_deposit3;

    private TextView textDate4;
    private TextView textSum4;
    private TextView textDsc4;
    private TextView textLast_deposit4;
    private MenuItem item;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or each lookup returns null.
        setContentView(R.layout.money_drawer);

        txtDate = findViewById(R.id.dateView);
        txtSum = findViewById(R.id.sumView);
        txtDsc = findViewById(R.id.dscView);
        txtLast_deposit = findViewById(R.id.last_depositView);

        txtDate2 = findViewById(R.id.dateView2);
        txtSum2 = findViewById(R.id.sumView2);
        txtDsc2 = findViewById(R.id.dscView2);
        txtLast_deposit2 = findViewById(R.id.last_depositView2);

        txtDate3 = findViewById(R.id.dateView3);
        txtSum3 = findViewById(R.id.sumView3);
        txtDsc3 = findViewById(R.id.dscView3);
        txtLast_deposit3 = findViewById(R.id.last_depositView3);

        txtDate4 = findViewById(R.id.dateView4);
        txtSum4 = findViewById(R.id.sumView4);
        txtDsc4 = findViewById(R.id.dscView4);
        txtLast_deposit4 = findViewById(R.id.last_depositView4);

        textDate = findViewById(R.id.textDate);
        textSum = findViewById(R.id.textSum);
        textDsc = findViewById(R.id.textDsc);
        textLast_deposit = findViewById(R.id.textLast_deposit);

        textDate2 = findViewById(R.id.textDate2);
        textSum2 = findViewById(R.id.textSum2);
        textDsc2 = findViewById(R.id.textDsc2);
        textLast_deposit2 = findViewById(R.id.textLast_deposit2);

        textDate3 = findViewById(R.id.textDate3);
        textSum3 = findViewById(R.id.textSum3);
        textDsc3 = findViewById(R.id.textDsc3);
        textLast_deposit3 = findViewById(R.id.textLast_deposit3);

        textDate4 = findViewById(R.id.textDate4);
        textSum4 = findViewById(R.id.textSum4);
        textDsc4 = findViewById(R.id.textDsc4);
        textLast_deposit4 = findViewById(R.id.textLast_deposit4);

        // One Typeface is loaded from assets and shared by all 32 views, so the file is read once.
        Typeface font2 = Typeface.createFromAsset(getAssets(), "font/DINProRegular.otf");
        txtDate.setTypeface(font2);
        txtSum.setTypeface(font2);
        txtDsc.setTypeface(font2);
        txtLast_deposit.setTypeface(font2);

        txtDate2.setTypeface(font2);
        txtSum2.setTypeface(font2);
        txtDsc2.setTypeface(font2);
        txtLast_deposit2.setTypeface(font2);

        txtDate3.setTypeface(font2);
        txtSum3.setTypeface(font2);
        txtDsc3.setTypeface(font2);
        txtLast_deposit3.setTypeface(font2);

        txtDate4.setTypeface(font2);
        txtSum4.setTypeface(font2);
        txtDsc4.setTypeface(font2);
        txtLast_deposit4.setTypeface(font2);

        textDate.setTypeface(font2);
        textSum.setTypeface(font2);
        textDsc.setTypeface(font2);
        textLast_deposit.setTypeface(font2);

        textDate2.setTypeface(font2);
        textSum2.setTypeface(font2);
        textDsc2.setTypeface(font2);
        textLast_deposit2.setTypeface(font2);

        textDate3.setTypeface(font2);
        textSum3.setTypeface(font2);
        textDsc3.setTypeface(font2);
        textLast_deposit3.setTypeface(font2);

        textDate4.setTypeface(font2);
        textSum4.setTypeface(font2);
        textDsc4.setTypeface(font2);
        textLast_deposit4.setTypeface(font2);

        Toolbar toolbar = findViewById(R.id.toolbar_money);
        DrawerLayout drawer = findViewById(R.id.money_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as drawer listener and then calling syncState makes the toolbar
        // icon match whether the drawer starts open or closed.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+15555550100"));
                // Starting the intent only when some app resolves it avoids
                // ActivityNotFoundException on devices with no dialer.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);

                }
            }
        });



        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer icons draw in their own colors instead of a shared
        // tint.
        navigationView.setItemIconTintList(null);


        BottomNavigationView bottomNavigationView = findViewById(R.id.btn_money);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The first bottom item cannot be checked, so tapping it does not mark it as selected.
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        bottomNavigationView.setItemIconTintList(null);
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());

        // With no active session the stored data is cleared and LoginActivity is started.
        if (!session.isLoggedIn()) {
            logoutUser();
        }






        // Fetching fees details from SQLite
        HashMap<String, String> details = db.getFeesDetails();


        // Each details map is read by the same four keys. If a key is missing, get returns null,
        // and the concatenation below renders it as the text "null" followed by the suffix.
        String date = details.get("Date");
        String sum = details.get("Sum");
        String dsc = details.get("Dsc");
        String last_deposit = details.get("Last_deposit");

        HashMap<String, String> details2 = db.getFees2Details();
        String date2 = details2.get("Date");
        String sum2 = details2.get("Sum");
        String dsc2 = details2.get("Dsc");
        String last_deposit2 = details2.get("Last_deposit");

        HashMap<String, String> details3 = db.getFees3Details();
        String date3 = details3.get("Date");
        String sum3 = details3.get("Sum");
        String dsc3 = details3.get("Dsc");
        String last_deposit3 = details3.get("Last_deposit");

        HashMap<String, String> details4 = db.getFees4Details();
        String date4 = details4.get("Date");
        String sum4 = details4.get("Sum");
        String dsc4 = details4.get("Dsc");
        String last_deposit4 = details4.get("Last_deposit");


        txtDate.setText(date);
        // Sum and last deposit get a fixed suffix appended; date and description are shown as
        // stored.
        txtSum.setText(sum + " сум");
        txtDsc.setText(dsc);
        txtLast_deposit.setText(last_deposit + " сум");

        txtDate2.setText(date2);
        txtSum2.setText(sum2 + " сум");
        txtDsc2.setText(dsc2);
        txtLast_deposit2.setText(last_deposit2 + " сум");


        txtDate3.setText(date3);
        txtSum3.setText(sum3 + " сум");
        txtDsc3.setText(dsc3);
        txtLast_deposit3.setText(last_deposit3 + " сум");

        txtDate4.setText(date4);
        txtSum4.setText(sum4 + " сум");
        txtDsc4.setText(dsc4);
        txtLast_deposit4.setText(last_deposit4 + " сум");
    }



    /**
     * Order matters: the login flag is cleared first, then the four tables, so no later screen
     * finds a session with stale data. finish() keeps this activity off the back stack behind
     * LoginActivity.
     */
    private void logoutUser() {
        session.setLogin(false);

        db.deleteUsers();
        db.deleteFees();
        db.deletePayments();
        db.deleteTraffic();

        // Launching the login activity
        Intent intent = new Intent(MoneyActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Public with a single View parameter, which is the signature Android needs for a method named
     * in a layout onClick attribute.
     */
    public void logoutButton(View v) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Not cancelable, so back or an outside touch cannot dismiss the dialog; only the two
        // buttons close it.
        alertDialogBuilder
                .setMessage("Вы уверены что хотите выйти из приложения?")
                .setCancelable(false)
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        session.setLogin(false);
                        db.deleteUsers();
                        db.deleteFees();
                        db.deletePayments();
                        db.deleteTraffic();

                        // Launching the login activity
                        Intent intent = new Intent(MoneyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })

                .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    // The empty handler is enough, because an AlertDialog button closes the dialog
                    // by itself.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the options menu has no items, but returning true still lets it
        // be shown.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item only finishes this activity; it does not start another.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Every matched item starts its target screen and finishes this one. Returning true marks the
     * item selected, and any other id returns false, so the bar leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent;
            switch (item.getItemId()) {

                case R.id.pay_btm:
                    intent = new Intent(MoneyActivity.this, PaymentsActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.news_btm:
                    intent = new Intent(MoneyActivity.this, NewsActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.stats_btm:
                    intent = new Intent(MoneyActivity.this, StatisticActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
            }
            return false;
        }
    };


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stays. Otherwise it does the default back action,
        // then MainActivity is started and this screen finished.
        DrawerLayout drawer = findViewById(R.id.money_drawer_layout);
        // If the drawer is open, the return ends the method before MainActivity is started.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }
        Intent intent;

        intent = new Intent(MoneyActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        int id = item.getItemId();

        // Main and About finish this screen. The two URL items open an external app with
        // ACTION_VIEW and keep it, so leaving that app returns here.
        if (id == R.id.main) {
            intent = new Intent(MoneyActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.message) {
            String url = "https://telegram.me/example_chat_bot";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.WebView) {
            String webAddress = "https://www.company.example/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(webAddress));
            startActivity(i);

        } else if (id == R.id.about) {
            intent = new Intent(MoneyActivity.this, AboutActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.exit) {


            // Same confirmation and logout sequence as logoutButton; the dialog is only shown
            // here, and the clearing happens on the positive button.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder
                    .setMessage("Вы уверены что хотите выйти из приложения?")
                    .setCancelable(false)
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            session.setLogin(false);
                            db.deleteUsers();
                            db.deleteFees();
                            db.deletePayments();
                            db.deleteTraffic();

                            // Launching the login activity
                            Intent intent = new Intent(MoneyActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })

                    .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        // Runs for every item, including exit and unknown ids, so the drawer always closes and
        // true marks the item handled.
        DrawerLayout drawer = findViewById(R.id.money_drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
