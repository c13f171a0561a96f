/*
 * Shows up to four stored payment records on a screen that also has a navigation drawer, a bottom
 * navigation bar and a dial button. onCreate builds the drawer and navigation wiring, finds the
 * value and label views and gives them one shared asset font. It then reads four maps from
 * SQLiteHandler and writes each record's date, sum, description and last deposit into its own row
 * of views. Logging out through a confirmed dialog clears the session flag and deletes the stored
 * users, fees, payments and traffic before opening LoginActivity. Other drawer and bottom-bar
 * items open further screens, and several of them finish this one.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

public class PaymentsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * The txt* views receive record values and the text* views are only restyled; the unsuffixed
     * views hold the first record and suffixes 2 to 4 hold the second to fourth.
     */
    private TextView txtDate, txtSum, txtDsc, txtLast_deposit, textDate, textSum, textDsc,
            textLast_deposit, txtDate2, txtSum2, txtDsc2, txtLast_deposit2, textDate2, textSum2,
            textDsc2, textLast_deposit2, txtDate3, txtSum3, txtDsc3, txtLast_deposit3, textDate3,
            textSum3, textDsc3, textLast_deposit3, txtDate4, txtSum4, txtDsc4, txtLast_deposit4,
            textDate4, textSum4, textDsc4, textLast_deposit4, textMethod, txtMethod;

    /**
     * db and session are assigned in onCreate, and the logout handlers below rely on that having
     * run first.
     */
    private SQLiteHandler db;
    private SessionManager session;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_drawer);


        Toolbar toolbar = findViewById(R.id.toolbar_pay);

        DrawerLayout drawer = findViewById(R.id.pay_drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. Registering it as the drawer
        // listener lets it follow open and close events, and syncState sets the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer icons draw in their own colors instead of one tint.
        navigationView.setItemIconTintList(null);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100000"));
                // The dial intent is started only if some installed app can handle it, since
                // startActivity would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        BottomNavigationView btnMoney = findViewById(R.id.btn_money);
        btnMoney.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Making the first bottom item non-checkable stops the bar from showing it as the selected
        // item.
        btnMoney.getMenu().getItem(0).setCheckable(false);
        btnMoney.setItemIconTintList(null);
        BottomNavigationViewHelper.removeShiftMode(btnMoney);

        txtDate = findViewById(R.id.datePView);
        txtSum = findViewById(R.id.sumPView);
        txtDsc = findViewById(R.id.dscPView);
        txtLast_deposit = findViewById(R.id.last_depositPView);
        txtDate2 = findViewById(R.id.datePView2);
        txtSum2 = findViewById(R.id.sumPView2);
        txtDsc2 = findViewById(R.id.dscPView2);
        txtLast_deposit2 = findViewById(R.id.last_depositPView2);
        txtDate3 = findViewById(R.id.datePView3);
        txtSum3 = findViewById(R.id.sumPView3);
        txtDsc3 = findViewById(R.id.dscPView3);
        txtLast_deposit3 = findViewById(R.id.last_depositPView3);
        txtDate4 = findViewById(R.id.datePView4);
        txtSum4 = findViewById(R.id.sumPView4);
        txtDsc4 = findViewById(R.id.dscPView4);
        txtLast_deposit4 = findViewById(R.id.last_depositPView4);
        textDate = findViewById(R.id.textDateP);
        textSum = findViewById(R.id.textSumP);
        textDsc = findViewById(R.id.textDscP);
        textLast_deposit = findViewById(R.id.textLast_depositP);
        textDate2 = findViewById(R.id.textDateP2);
        textSum2 = findViewById(R.id.textSumP2);
        textDsc2 = findViewById(R.id.textDscP2);
        textLast_deposit2 = findViewById(R.id.textLast_depositP2);
        textDate3 = findViewById(R.id.textDateP3);
        textSum3 = findViewById(R.id.textSumP3);
        textDsc3 = findViewById(R.id.textDscP3);
        textLast_deposit3 = findViewById(R.id.textLast_depositP3);
        textDate4 = findViewById(R.id.textDateP4);
        textSum4 = findViewById(R.id.textSumP4);
        textDsc4 = findViewById(R.id.textDscP4);
        textLast_deposit4 = findViewById(R.id.textLast_depositP4);

        // One Typeface is created from the asset and shared by every view below. createFromAsset
        // throws if the font file is absent from the assets.
        Typeface face = Typeface.createFromAsset(getAssets(), "font/DINProRegular.otf");
        txtDate.setTypeface(face);
        txtSum.setTypeface(face);
        txtDsc.setTypeface(face);
        txtLast_deposit.setTypeface(face);
        txtDate2.setTypeface(face);
        txtSum2.setTypeface(face);
        txtDsc2.setTypeface(face);
        txtLast_deposit2.setTypeface(face);
        txtDate3.setTypeface(face);
        txtSum3.setTypeface(face);
        txtDsc3.setTypeface(face);
        txtLast_deposit3.setTypeface(face);
        txtDate4.setTypeface(face);
        txtSum4.setTypeface(face);
        txtDsc4.setTypeface(face);
        txtLast_deposit4.setTypeface(face);
        textDate.setTypeface(face);
        textSum.setTypeface(face);
        textDsc.setTypeface(face);
        textLast_deposit.setTypeface(face);
        textDate2.setTypeface(face);
        textSum2.setTypeface(face);
        textDsc2.setTypeface(face);
        textLast_deposit2.setTypeface(face);
        textDate3.setTypeface(face);
        textSum3.setTypeface(face);
        textDsc3.setTypeface(face);
        textLast_deposit3.setTypeface(face);
        textDate4.setTypeface(face);
        textSum4.setTypeface(face);
        textDsc4.setTypeface(face);
        textLast_deposit4.setTypeface(face);


        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());
        session.isLoggedIn();

        // Each getPayment*Details map is read with the same four keys. A key missing from a map
        // yields null, and the string concatenation below would then show the text "null" before
        // the currency label.
        HashMap<String, String> payment = db.getPaymentDetails();
        String dateP = payment.get("dateP");
        String sumP = payment.get("sumP");
        String dscP = payment.get("dscP");
        String last_depositP = payment.get("last_depositP");
        HashMap<String, String> payment2 = db.getPayment2Details();
        String dateP2 = payment2.get("dateP");
        String sumP2 = payment2.get("sumP");
        String dscP2 = payment2.get("dscP");
        String last_depositP2 = payment2.get("last_depositP");
        HashMap<String, String> payment3 = db.getPayment3Details();
        String dateP3 = payment3.get("dateP");
        String sumP3 = payment3.get("sumP");
        String dscP3 = payment3.get("dscP");
        String last_depositP3 = payment3.get("last_depositP");
        HashMap<String, String> payment4 = db.getPayment4Details();
        String dateP4 = payment4.get("dateP");
        String sumP4 = payment4.get("sumP");
        String dscP4 = payment4.get("dscP");
        String last_depositP4 = payment4.get("last_depositP");

        txtDate.setText(dateP);
        // Sums and last deposits get the currency label appended, while dates and descriptions are
        // shown as stored.
        txtSum.setText(sumP + " сум");
        txtDsc.setText(dscP);
        txtLast_deposit.setText(last_depositP + " сум");
        txtDate2.setText(dateP2);
        txtSum2.setText(sumP2 + " сум");
        txtDsc2.setText(dscP2);
        txtLast_deposit2.setText(last_depositP2 + " сум");
        txtDate3.setText(dateP3);
        txtSum3.setText(sumP3 + " сум");
        txtDsc3.setText(dscP3);
        txtLast_deposit3.setText(last_depositP3 + " сум");
        txtDate4.setText(dateP4);
        txtSum4.setText(sumP4 + " сум");
        txtDsc4.setText(dscP4);
        txtLast_deposit4.setText(last_depositP4 + " сум");

    }
    /**
     * Runs the same teardown as the confirmed dialogs below but with no prompt. It clears the
     * login flag first, then empties the four stored tables, then opens the login screen. finish
     * removes this screen so back cannot return to it.
     */
    private void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();
        db.deleteFees();
        db.deletePayments();
        db.deleteTraffic();

        // Launching the login activity
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Only the positive button logs out. The negative button does nothing beyond the dialog
     * closing itself, so the user stays on this screen.
     */
    public void logoutButton(View v){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Вы уверены что хотите выйти из приложения?");
        // With cancel disabled, back or a tap outside does not dismiss the dialog, so the user
        // must pick one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The order matters: the session is marked logged out and the cached data deleted
                // before LoginActivity starts and this activity finishes.
                session.setLogin(false);
                db.deleteUsers();
                db.deleteFees();
                db.deletePayments();
                db.deleteTraffic();
                Intent intent = new Intent(PaymentsActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home or up button just finishes this screen, returning to whatever
            // activity lies beneath it. Any other item goes to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onBackPressed() {
        // An open drawer is only closed. Otherwise, after the default back action, the code
        // starts MainActivity and finishes, so back lands on the main screen.
        DrawerLayout drawer = findViewById(R.id.pay_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an options menu that has no items.
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch falls through to closing the drawer and returning true, which marks the
        // tapped item as selected. The main and about branches finish this screen.
        if (id == R.id.main) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.message){
            // The message and website entries open an external viewer without finishing, so this
            // screen stays underneath and back returns to it.
            Uri uri = Uri.parse("https://telegram.me/example_support_bot");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.WebView){
            Uri uri = Uri.parse("https://www.isp.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } else if (id == R.id.about){
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.exit){

            // Same confirmation flow as logoutButton: only "Да" clears the session and the cached
            // tables and moves to the login screen.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Вы уверены что хотите выйти из приложения?");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    session.setLogin(false);
                    db.deleteUsers();
                    db.deleteFees();
                    db.deletePayments();
                    db.deleteTraffic();
                    Intent intent = new Intent(PaymentsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            alertDialogBuilder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        // The drawer is closed even when a branch has already called finish, so a return to this
        // screen, as after the external links, shows it shut.
        DrawerLayout drawer = findViewById(R.id.pay_drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private ArrayAdapter ArrayAdapter;

    public ListView listView;

    /**
     * Each recognized bottom item starts its screen, finishes this one and returns true so the bar
     * marks it selected. Any other id returns false, leaving the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.news_btm:

                    Intent intent1 = new Intent(PaymentsActivity.this, NewsActivity.class);
                    startActivity(intent1);
                    finish();
                    return true;
                case R.id.stats_btm:
                    Intent intent2 = new Intent(PaymentsActivity.this, StatisticActivity.class);
                    startActivity(intent2);
                    finish();
                    return true;
                case R.id.money_btm:

                    Intent intent3 = new Intent(PaymentsActivity.this, MoneyActivity.class);
                    startActivity(intent3);
                    finish();

                    return true;
            }
            return false;
        }
    };

}
