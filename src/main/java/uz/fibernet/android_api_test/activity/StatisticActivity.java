/*
 * Shows the signed-in subscriber's tariff and two blocks of traffic figures (interval start and
 * end, activation date, prepaid, remaining and over-limit amounts), read once from the local
 * SQLite store in onCreate. It also routes navigation from a side drawer, a bottom bar and a
 * floating dial button. Bottom-bar items and the main and about drawer items start another
 * activity and finish this one, so this screen does not stay on the back stack. Sign-out, behind a
 * confirmation dialog in logoutButton and the exit drawer item, clears the session flag and the
 * stored user, fee, payment and traffic rows before opening the login screen.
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

public class StatisticActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Value views for the tariff and two traffic blocks; fields ending in 2 belong to the second
     * block, which is filled from getTraffic2Details.
     */
    private TextView txtEnd,txtStart,txtStartDate,txtMbAll,txtMbLeft,txtOver,txtTarif,txtEnd2,txtStart2,txtStartDate2,txtMbAll2,txtMbLeft2,txtOver2;
    /**
     * Label views beside the value views; they only receive the custom typeface and keep the text
     * given by the layout.
     */
    private TextView EndText,TarifText,StartText,StartDateText,MbAllText,MbLeftText,OverText,EndText2,StartText2,StartDateText2,MbAllText2,MbLeftText2,OverText2;
    private SQLiteHandler db;
    private SessionManager session;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar_stat);

        DrawerLayout drawer = findViewById(R.id.stats_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState aligns that
        // icon with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colors instead of tinting them with
        // the navigation view's color.
        navigationView.setItemIconTintList(null);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10005550100"));
                // resolveActivity returns null on devices with no dialer, where startActivity
                // would throw ActivityNotFoundException, so the tap then does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        BottomNavigationView bottomNav = findViewById(R.id.btn_money);
        bottomNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The first bottom item is made non-checkable so it is not drawn as the checked item.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        bottomNav.setItemIconTintList(null);
        BottomNavigationViewHelper.removeShiftMode(bottomNav);

        txtTarif = findViewById(R.id.tarifView);
        txtStart = findViewById(R.id.startView);
        txtEnd = findViewById(R.id.endView);
        txtStartDate = findViewById(R.id.startDateView);
        txtMbAll = findViewById(R.id.prepaidView);
        txtMbLeft = findViewById(R.id.trafficRestView);
        txtOver = findViewById(R.id.trafficOverView);

        txtStart2 = findViewById(R.id.startView2);
        txtEnd2 = findViewById(R.id.endView2);
        txtStartDate2 = findViewById(R.id.startDateView2);
        txtMbAll2 = findViewById(R.id.prepaidView2);
        txtMbLeft2 = findViewById(R.id.trafficRestView2);
        txtOver2 = findViewById(R.id.trafficOverView2);


        TarifText = findViewById(R.id.tarifText);
        StartText = findViewById(R.id.startText);
        EndText = findViewById(R.id.endText);
        StartDateText = findViewById(R.id.startDateText);
        MbAllText = findViewById(R.id.prepaidText);
        MbLeftText = findViewById(R.id.trafficRestText);
        OverText = findViewById(R.id.trafficOverText);

        StartText2 = findViewById(R.id.startText2);
        EndText2 = findViewById(R.id.endText2);
        StartDateText2 = findViewById(R.id.startDateText2);
        MbAllText2 = findViewById(R.id.prepaidText2);
        MbLeftText2 = findViewById(R.id.trafficRestText2);
        OverText2 = findViewById(R.id.trafficOverText2);

        // One typeface loaded from assets is shared by the value and label views below;
        // createFromAsset throws if the asset path cannot be found.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/DINProRegular.otf");
        txtTarif.setTypeface(tf);
        txtStart.setTypeface(tf);
        txtEnd.setTypeface(tf);
        txtStartDate.setTypeface(tf);
        txtMbAll.setTypeface(tf);
        txtMbLeft.setTypeface(tf);
        txtOver.setTypeface(tf);

        txtStart2.setTypeface(tf);
        txtEnd2.setTypeface(tf);
        txtStartDate2.setTypeface(tf);
        txtMbAll2.setTypeface(tf);
        txtMbLeft2.setTypeface(tf);
        txtOver2.setTypeface(tf);

        StartText.setTypeface(tf);
        EndText.setTypeface(tf);
        StartDateText.setTypeface(tf);
        MbAllText.setTypeface(tf);
        MbLeftText.setTypeface(tf);
        OverText.setTypeface(tf);

        StartText2.setTypeface(tf);
        EndText2.setTypeface(tf);
        StartDateText2.setTypeface(tf);
        MbAllText2.setTypeface(tf);
        MbLeftText2.setTypeface(tf);
        OverText2.setTypeface(tf);

        db = new SQLiteHandler(getApplicationContext());

        session = new SessionManager(getApplicationContext());
        session.isLoggedIn();

        // Each get*Details call returns a map keyed by column name; a missing key yields null,
        // which TextView.setText shows as empty text.
        HashMap<String, String> traffic = db.getTrafficDetails();
        String interval_begin = traffic.get("interval_begin");
        String interval_end = traffic.get("interval_end");
        String Activate_traffic = traffic.get("Activate_traffic");
        String prepaid = traffic.get("prepaid");
        String traffic_rest = traffic.get("traffic_rest");
        String traffic_overlimit = traffic.get("traffic_overlimit");

        HashMap<String, String> user = db.getUserDetails();
        String tarif = user.get("tarif");

        // The second traffic record is read with the same key names as the first, so only the map
        // differs.
        HashMap<String, String> traffic2 = db.getTraffic2Details();
        String interval_begin2 = traffic2.get("interval_begin");
        String interval_end2 = traffic2.get("interval_end");
        String Activate_traffic2 = traffic2.get("Activate_traffic");
        String prepaid2 = traffic2.get("prepaid");
        String traffic_rest2 = traffic2.get("traffic_rest");
        String traffic_overlimit2 = traffic2.get("traffic_overlimit");

        // Stored strings are shown as they are, with no formatting or unit conversion.
        txtTarif.setText(tarif);
        txtStart.setText(interval_begin);
        txtEnd.setText(interval_end);
        txtStartDate.setText(Activate_traffic);
        txtMbAll.setText(prepaid);
        txtMbLeft.setText(traffic_rest);
        txtOver.setText(traffic_overlimit);

        txtStart2.setText(interval_begin2);
        txtEnd2.setText(interval_end2);
        txtStartDate2.setText(Activate_traffic2);
        txtMbAll2.setText(prepaid2);
        txtMbLeft2.setText(traffic_rest2);
        txtOver2.setText(traffic_overlimit2);


    }
    /**
     * Bottom-bar handler: each known item opens its screen and finishes this one, returning true
     * so the item is shown as selected; any other id returns false and leaves the selection
     * unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.money_btm:
                    // intent is declared in this case and reassigned in the later ones, because
                    // all cases of a switch share one block scope.
                    Intent intent = new Intent(StatisticActivity.this, MoneyActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.pay_btm:
                    intent = new Intent(StatisticActivity.this, PaymentsActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.news_btm:
                    intent = new Intent(StatisticActivity.this, NewsActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
            }
            return false;
        }
    };

    /**
     * Signs out without asking: it clears the login flag, removes the stored users, fees, payments
     * and traffic so the next account starts from empty tables, then replaces this screen with the
     * login screen.
     */
    private void logoutUser() {

        session.setLogin(false);

        db.deleteUsers();
        db.deleteFees();
        db.deletePayments();
        db.deleteTraffic();


        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Takes a View parameter, the signature a layout onClick attribute needs; it asks for
     * confirmation before running the same sign-out steps as logoutUser.
     */
    public void logoutButton(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы уверены что хотите выйти из приложения?");
        // A non-cancelable dialog cannot be dismissed by back or an outside tap; only Yes or No
        // closes it.
        builder.setCancelable(false);

        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same steps and order as logoutUser: the login flag is cleared before the tables
                // are emptied.
                session.setLogin(false);
                db.deleteUsers();
                db.deleteFees();
                db.deletePayments();
                db.deleteTraffic();

                Intent intent = new Intent(StatisticActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // No does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item finishes this screen rather than opening a parent activity.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.stats_drawer_layout);
        // An open drawer takes the back press and closes itself; the early return skips starting
        // the main screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }

        // With the drawer closed, back returns to the main screen
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.message) {
            Uri webPage = Uri.parse("https://telegram.me/example_support_bot");
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
            startActivity(intent);
        }
        else if (id == R.id.WebView) {
            Uri webPage = Uri.parse("https://www.provider.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
            startActivity(intent);
        }
        else if (id == R.id.about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.exit) {

            // Same confirmation and sign-out sequence as logoutButton, built again here for the
            // drawer's exit item.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Вы уверены что хотите выйти из приложения?");
            builder.setCancelable(false);

            builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    session.setLogin(false);
                    db.deleteUsers();
                    db.deleteFees();
                    db.deletePayments();
                    db.deleteTraffic();

                    Intent intent = new Intent(StatisticActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert11 = builder.create();
            alert11.show();
        }
        // Reached for every item, exit included, so the drawer closes behind the confirmation
        // dialog while it is showing.
        DrawerLayout drawer = findViewById(R.id.stats_drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
