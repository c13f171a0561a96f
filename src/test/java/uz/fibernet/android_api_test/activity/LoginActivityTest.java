/*
 * Each test runs a JDK HttpServer on a free local port, points the static login URL at it, records
 * every request body and answers with whatever reply holds. signIn drives the real LoginActivity:
 * it types, clicks and polls the main looper until the worker thread's result has been handled.
 * The tests then inspect the recorded requests, the SQLite tables, the session flag, the latest
 * toast and the recorded intents. db and session share the application context with the activity,
 * so they read exactly what it wrote.
 */
package uz.fibernet.android_api_test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.app.AppConfig;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

/** Sign-in against a billing server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Its keys match those handleResponse reads. IDP is sent as a JSON number, and the test
     * expects getString to turn it into the string 401.
     */
    private static final String ACCOUNT = "{\"error\": false,"
            + " \"user\": {\"name\": \"Каримова Дилноза\", \"tarif\": \"Старт 20\", \"login\": \"karimova\","
            + " \"activate\": \"2024-11-02\", \"deposit\": \"30500\", \"adress\": \"пр. Амира Темура, 45\", \"discount\": \"0\"},"
            + " \"fees\": [{\"IDF\": \"301\", \"Date\": \"2026-11-01\", \"Sum\": \"65000\", \"Dsc\": \"Абонентская плата\","
            + " \"Last_deposit\": \"30500\", \"Method\": \"Списание\"}],"
            + " \"payments\": [{\"IDP\": 401, \"dateP\": \"2026-11-28\", \"sumP\": \"65000\", \"dscP\": \"Пополнение\","
            + " \"last_depositP\": \"95500\", \"methodP\": \"Карта\"}],"
            + " \"traffic\": [{\"traffic_class\": \"Интернет\", \"interval_begin\": \"2026-12-01\", \"interval_end\": \"2026-12-31\","
            + " \"Activate_traffic\": \"2024-11-02\", \"prepaid\": \"20480\", \"traffic_rest\": \"0\", \"traffic_overlimit\": \"1536\"}]}";

    /**
     * The tests expect each one to start with empty tables and no session flag; errorReply asserts
     * an empty user table without clearing anything.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLiteHandler db = new SQLiteHandler(context);
    private final SessionManager session = new SessionManager(context);
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    /**
     * Must be set before signIn, because the handler reads it for each request.
     */
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The path is irrelevant to the server, because the context "/" matches every request
        // path.
        AppConfig.URL_LOGIN = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Types into the fields, taps the button and waits for the reply to be handled. */
    private Activity signIn(String login, String password) throws InterruptedException {
        // setup runs create, start and resume, so the click listener is wired before the click.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // Polls for at most 500 rounds of 10 ms, stopping once the activity finishes on success or
        // a toast appears on failure.
        for (int i = 0; i < 500 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void assertOpened(Class<?> screen, Activity activity) {
        // Pops the oldest recorded start; the component check assumes exactly one start happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodSignInReplacesCacheWithReplyAndOpensMain() throws Exception {
        // Stale rows are seeded so the test shows the reply replaces the cache instead of adding
        // to it.
        db.addUser("Старый", "Старый", "old", "", "", "", "");
        db.addFees("1", "2020-01-01", "1", "", "", "");
        reply = ACCOUNT;
        Activity login = signIn("karimova", "пароль 2");

        // The password's space is sent as + and each Cyrillic letter as its two percent-encoded
        // UTF-8 bytes; the login stays as typed.
        assertEquals(List.of("login=karimova&password=%D0%BF%D0%B0%D1%80%D0%BE%D0%BB%D1%8C+2"), requests);
        assertEquals("Каримова Дилноза", db.getUserDetails().get("name"));
        assertEquals("пр. Амира Темура, 45", db.getUserDetails().get("adress"));
        assertEquals("301", db.getFeesDetails().get("IDF"));
        // With only the reply's single fee stored, the test expects getFees3Details to come back
        // empty.
        assertTrue(db.getFees3Details().isEmpty());
        assertEquals("401", db.getPaymentDetails().get("IDP"));
        assertEquals("95500", db.getPaymentDetails().get("last_depositP"));
        assertEquals("1536", db.getTrafficDetails().get("traffic_overlimit"));
        assertTrue(session.isLoggedIn());
        assertOpened(MainActivity.class, login);
    }

    @Test
    public void errorReplyShowsItsMessageAndStoresNothing() throws Exception {
        reply = "{\"error\": true, \"error_msg\": \"Неверный логин или пароль\"}";
        Activity login = signIn("karimova", "wrong");

        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getUserDetails().isEmpty());
        assertFalse(session.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        reply = ACCOUNT;
        // The password trims to empty, so the listener toasts and returns before checkLogin, and
        // the server never sees a request.
        Activity login = signIn("karimova", " ");

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedConnectionShowsItsMessageAndChangesNothing() throws Exception {
        // With the server stopped, the connection fails with an IOException, which checkLogin
        // turns into a toast.
        server.stop(0);
        Activity login = signIn("karimova", "parol2");

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        // No intent was recorded, so the activity never reached handleResponse's success path.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedInStartGoesStraightToMain() {
        session.setLogin(true);
        // setup runs onCreate, which finds the flag, starts the main screen and finishes before
        // the button is wired.
        assertOpened(MainActivity.class, Robolectric.buildActivity(LoginActivity.class).setup().get());
    }
}
