/*
 * Collects a login and password, posts them as a URL-encoded form on a background thread, and then
 * parses the JSON reply on the main thread into the local tables before handing over to the main
 * screen. onCreate checks the persisted session flag first, so a returning user never sees the
 * form. post does only the network round trip and returns the raw body. handleResponse does all
 * parsing and caching, and it sets the session flag last, after every table is rewritten. A
 * failure at either stage ends in a toast and leaves this screen open.
 */
package uz.fibernet.android_api_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.app.AppConfig;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

/**
 * Launcher screen. Signs in against the billing server at AppConfig.URL_LOGIN and caches the
 * account it returns in SQLiteHandler, which every other screen reads.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText inputLogin;
    private EditText inputPassword;
    private SQLiteHandler db;
    private SessionManager session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        inputLogin = findViewById(R.id.login);
        inputPassword = findViewById(R.id.password);

        // Both use the application context, so they see the same storage as the other screens and
        // don't hold on to this activity.
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        // Already signed in: the cache is there, so go straight to the main screen.
        if (session.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here skips wiring the button on an activity that is already finishing.
            return;
        }

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so whitespace-only input counts as empty and sends no
                // request; a password of one space is rejected here.
                String login = inputLogin.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                if (login.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Введите логин и пароль", Toast.LENGTH_LONG).show();
                    return;
                }
                checkLogin(login, password);
            }
        });
    }

    /**
     * Posts the form on a worker thread; the reply, or the connection's error, is handled on the
     * main thread.
     */
    private void checkLogin(final String login, final String password) {
        // Android throws NetworkOnMainThreadException for network access on the main thread, so
        // each tap starts its own thread for the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both values are encoded as UTF-8 form fields, so a space becomes + and each
                    // non-ASCII letter becomes its percent-encoded bytes.
                    // UnsupportedEncodingException is an IOException, so it also lands in the
                    // catch below.
                    final String response = post("login=" + URLEncoder.encode(login, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8"));
                    // Parsing, table writes, toasts and starting activities all happen in
                    // handleResponse, so they are posted back to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleResponse(response);
                        }
                    });
                } catch (final IOException e) {
                    // Any IOException, such as a refused connection or the one getInputStream
                    // throws for an HTTP error status, is shown as its message; nothing is stored
                    // and the session flag is untouched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String form) throws IOException {
        // The URL is read at call time, so changing AppConfig.URL_LOGIN takes effect on the next
        // sign-in.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.URL_LOGIN).openConnection();
        try {
            connection.setRequestMethod("POST");
            // setDoOutput must precede getOutputStream; the body is written and closed before the
            // response stream is requested.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string,
                // which JSON parsing tolerates.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
            }
            return response.toString();
        } finally {
            // Runs on every exit, including when writing or reading throws.
            connection.disconnect();
        }
    }

    /**
     * On success the old cache is replaced by the reply's user, fees, payments and traffic, whose
     * keys are SQLiteHandler's column names; on an error reply only its message is shown.
     */
    private void handleResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // getBoolean throws JSONException when error is missing, so such a reply goes to the
            // catch and is never treated as success.
            if (jObj.getBoolean("error")) {
                Toast.makeText(this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                return;
            }
            // All four tables are emptied before any row is written, so an earlier account's rows
            // never mix with this one. A JSONException after this point leaves them cleared or
            // partly filled, with the session flag still unset.
            db.deleteUsers();
            db.deleteFees();
            db.deletePayments();
            db.deleteTraffic();

            JSONObject user = jObj.getJSONObject("user");
            db.addUser(user.getString("name"), user.getString("tarif"), user.getString("login"),
                    user.getString("activate"), user.getString("deposit"), user.getString("adress"),
                    user.getString("discount"));

            // An empty array stores no rows; a missing key throws and skips everything below,
            // including the session flag.
            JSONArray fees = jObj.getJSONArray("fees");
            for (int i = 0; i < fees.length(); i++) {
                JSONObject fee = fees.getJSONObject(i);
                db.addFees(fee.getString("IDF"), fee.getString("Date"), fee.getString("Sum"),
                        fee.getString("Dsc"), fee.getString("Last_deposit"), fee.getString("Method"));
            }

            JSONArray payments = jObj.getJSONArray("payments");
            for (int i = 0; i < payments.length(); i++) {
                JSONObject payment = payments.getJSONObject(i);
                db.addPayment(payment.getString("IDP"), payment.getString("dateP"), payment.getString("sumP"),
                        payment.getString("dscP"), payment.getString("last_depositP"), payment.getString("methodP"));
            }

            JSONArray traffic = jObj.getJSONArray("traffic");
            for (int i = 0; i < traffic.length(); i++) {
                JSONObject row = traffic.getJSONObject(i);
                db.addTraffic(row.getString("traffic_class"), row.getString("interval_begin"),
                        row.getString("interval_end"), row.getString("Activate_traffic"), row.getString("prepaid"),
                        row.getString("traffic_rest"), row.getString("traffic_overlimit"));
            }

            // Set only after every table is written, so a true flag means a complete cache, which
            // onCreate relies on when it skips the form.
            session.setLogin(true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
