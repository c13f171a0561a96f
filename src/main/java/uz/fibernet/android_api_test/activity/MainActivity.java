/*
 * Wires five buttons, each to start one screen class, through a single helper so every button
 * behaves the same way.
 */
package uz.fibernet.android_api_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import uz.fibernet.android_api_test.R;

/**
 * Main screen, where back and the drawer's main item lead. Each button opens one account screen
 * above it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        open(R.id.btnInfo, InfoActivity.class);
        open(R.id.btnMoney, MoneyActivity.class);
        open(R.id.btnPayments, PaymentsActivity.class);
        open(R.id.btnStatistic, StatisticActivity.class);
        open(R.id.btnStatistic2, StatisticActivity2.class);
    }

    /**
     * The class is captured by the listener. Starting it doesn't finish this activity, so the new
     * screen opens above it and back returns here.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
