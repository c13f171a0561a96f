/*
 * Shows the same tariff and two traffic blocks as StatisticActivity, read once from the local
 * SQLite store in onCreate, on the bottom_money layout. The toolbar is installed as the action
 * bar, and its up arrow closes the screen. There is no drawer, bottom bar, custom typeface,
 * session or sign-out here, so the only path out besides back is the up arrow, handled in
 * onOptionsItemSelected.
 */
package uz.fibernet.android_api_test.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.HashMap;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

public class StatisticActivity2 extends AppCompatActivity {

    /**
     * Value views; the ones ending in 2 hold the second traffic block.
     */
    private TextView txtEnd,txtStart,txtStartDate,txtMbAll,txtMbLeft,txtOver,txtTarif, txtStart2,txtEnd2,txtStartDate2,txtMbAll2,txtMbLeft2,txtOver2;
    private SQLiteHandler db;
    private SessionManager session;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_money);

        Toolbar toolbar = findViewById(R.id.toolbar_stat);
        // setSupportActionBar must come first so that getSupportActionBar refers to this toolbar,
        // which the next two calls configure to show the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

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

        // Only the database is opened; nothing here checks or changes the login session.
        db = new SQLiteHandler(getApplicationContext());

        // A key missing from the map gives null, which TextView.setText shows as empty text.
        HashMap<String, String> traffic = db.getTrafficDetails();
        String interval_begin = traffic.get("interval_begin");
        String interval_end = traffic.get("interval_end");
        String Activate_traffic = traffic.get("Activate_traffic");
        String prepaid = traffic.get("prepaid");
        String traffic_rest = traffic.get("traffic_rest");
        String traffic_overlimit = traffic.get("traffic_overlimit");

        HashMap<String, String> user = db.getUserDetails();
        String tarif = user.get("tarif");

        // The second traffic record is read with the same key names as the first.
        HashMap<String, String> traffic2 = db.getTraffic2Details();
        String interval_begin2 = traffic2.get("interval_begin");
        String interval_end2 = traffic2.get("interval_end");
        String Activate_traffic2 = traffic2.get("Activate_traffic");
        String prepaid2 = traffic2.get("prepaid");
        String traffic_rest2 = traffic2.get("traffic_rest");
        String traffic_overlimit2 = traffic2.get("traffic_overlimit");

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes this activity and returns to whatever started it, rather than rebuilding
            // a parent screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
