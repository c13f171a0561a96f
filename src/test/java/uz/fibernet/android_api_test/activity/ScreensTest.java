/*
 * Seeds the local tables and session flag directly, without going through sign-in, then opens each
 * account screen through Robolectric and checks what it shows and does. Assertions read view text
 * by id, pop the intents a screen recorded to see where it navigated, and check whether the screen
 * is finishing. They also query the tables afterwards to see what sign-out removed. Dialog flows
 * click the latest alert's button and drain the main looper so posted work has run before the
 * checks. Every screen reads the same storage through the application context, so the fixture
 * alone decides what they display.
 */
package uz.fibernet.android_api_test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import uz.fibernet.android_api_test.R;
import uz.fibernet.android_api_test.helper.SQLiteHandler;
import uz.fibernet.android_api_test.helper.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Screens built by Robolectric use this same application, so the rows seeded here are the rows
     * they read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLiteHandler db = new SQLiteHandler(context);
    private final SessionManager session = new SessionManager(context);

    /** A signed-in account with five fees and payments (ids 1 to 5) and two traffic rows. */
    @Before
    public void storeAccount() {
        // Deposit and discount are stored bare, and the screens append the unit: 125000 is shown
        // as "125000 сум" and 10 as "10%".
        db.addUser("Иванов Иван", "Оптима 50", "ivanov", "2025-03-14", "125000", "ул. Навои, 12", "10");
        for (int i = 1; i <= 5; i++) {
            // String concatenation builds each row from i: for i = 3 the fee has id "3", sum "300"
            // and last deposit "3000", and the payment has sum "350".
            db.addFees(String.valueOf(i), "2026-0" + i + "-01", i + "00", "Плата " + i, i + "000", "Списание");
            db.addPayment(String.valueOf(i), "2026-0" + i + "-28", i + "50", "Платёж " + i, i + "500", "Карта");
        }
        db.addTraffic("Интернет", "2026-12-01", "2026-12-31", "2025-03-14", "51200", "38400", "0");
        db.addTraffic("Ночной", "2026-12-02", "2026-12-30", "2025-03-15", "20480", "1024", "512");
        // Set last so screens that check the flag, as MoneyActivity does, stay open.
        session.setLogin(true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest recorded start, so each call consumes one; it returns null when nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void infoShowsStoredUser() {
        Activity info = open(InfoActivity.class);
        assertEquals("Иванов Иван", text(info, R.id.FIOView));
        assertEquals("ivanov", text(info, R.id.loginView));
        assertEquals("Оптима 50", text(info, R.id.TarifView));
        assertEquals("125000 сум", text(info, R.id.depositView));
        assertEquals("10%", text(info, R.id.discountView));
        assertEquals("ул. Навои, 12", text(info, R.id.AdressView));
        assertEquals("2025-03-14", text(info, R.id.activateView));
    }

    @Test
    public void moneyShowsLastThirdSecondAndFirstFee() {
        Activity money = open(MoneyActivity.class);
        // With five fees, the top block shows fee 5 in full, while sumView2 to sumView4 show fees
        // 3, 2 and 1 (300, 200 and 100); fee 4 is asserted nowhere.
        assertEquals("2026-05-01", text(money, R.id.dateView));
        assertEquals("500 сум", text(money, R.id.sumView));
        assertEquals("Плата 5", text(money, R.id.dscView));
        assertEquals("5000 сум", text(money, R.id.last_depositView));
        assertEquals("300 сум", text(money, R.id.sumView2));
        assertEquals("200 сум", text(money, R.id.sumView3));
        assertEquals("100 сум", text(money, R.id.sumView4));
        assertEquals("Плата 1", text(money, R.id.dscView4));
    }

    @Test
    public void moneyWithoutSessionSignsOut() {
        // With the flag cleared, MoneyActivity starts the login screen, finishes and empties the
        // fees table instead of showing it.
        session.setLogin(false);
        Activity money = open(MoneyActivity.class);
        assertOpened(LoginActivity.class, next(money));
        assertTrue(money.isFinishing());
        assertTrue(db.getFeesDetails().isEmpty());
    }

    @Test
    public void paymentsShowLastThirdSecondAndFirstPayment() {
        Activity payments = open(PaymentsActivity.class);
        assertEquals("2026-05-28", text(payments, R.id.datePView));
        // Payments use the same layout: sums i + "50" give 550 on top, then 350, 250 and 150.
        assertEquals("550 сум", text(payments, R.id.sumPView));
        assertEquals("Платёж 5", text(payments, R.id.dscPView));
        assertEquals("5500 сум", text(payments, R.id.last_depositPView));
        assertEquals("350 сум", text(payments, R.id.sumPView2));
        assertEquals("250 сум", text(payments, R.id.sumPView3));
        assertEquals("150 сум", text(payments, R.id.sumPView4));
    }

    @Test
    public void statisticShowsTariffAndBothTrafficRows() {
        // Both statistic screens share these assertions, so they must bind the same view ids.
        assertTrafficShown(open(StatisticActivity.class));
    }

    private static void assertTrafficShown(Activity screen) {
        // The tariff comes from the user row, and the rest from the two traffic rows in insertion
        // order.
        assertEquals("Оптима 50", text(screen, R.id.tarifView));
        assertEquals("2026-12-01", text(screen, R.id.startView));
        assertEquals("2026-12-31", text(screen, R.id.endView));
        assertEquals("2025-03-14", text(screen, R.id.startDateView));
        assertEquals("51200", text(screen, R.id.prepaidView));
        assertEquals("38400", text(screen, R.id.trafficRestView));
        assertEquals("0", text(screen, R.id.trafficOverView));
        assertEquals("2026-12-02", text(screen, R.id.startView2));
        assertEquals("2026-12-30", text(screen, R.id.endView2));
        assertEquals("2025-03-15", text(screen, R.id.startDateView2));
        assertEquals("20480", text(screen, R.id.prepaidView2));
        assertEquals("1024", text(screen, R.id.trafficRestView2));
        assertEquals("512", text(screen, R.id.trafficOverView2));
    }

    @Test
    public void statistic2OpensFromMainShowsTrafficAndUpFinishes() {
        Activity main = open(MainActivity.class);
        main.findViewById(R.id.btnStatistic2).performClick();
        Intent intent = next(main);
        assertOpened(StatisticActivity2.class, intent);
        // Built from the recorded intent, so it starts exactly as the main screen launched it.
        Activity statistic2 = Robolectric.buildActivity(StatisticActivity2.class, intent).setup().get();
        assertTrafficShown(statistic2);
        // The Up item only finishes the screen; the test checks nothing else about what happens.
        shadowOf(statistic2).clickMenuItem(android.R.id.home);
        assertTrue(statistic2.isFinishing());
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        Activity main = open(MainActivity.class);
        // btnStatistic2 is left out here because it has its own test above.
        int[] buttons = {R.id.btnInfo, R.id.btnMoney, R.id.btnPayments, R.id.btnStatistic};
        Class<?>[] screens = {InfoActivity.class, MoneyActivity.class, PaymentsActivity.class, StatisticActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertOpened(screens[i], next(main));
        }
    }

    @Test
    public void bottomTabStartsItsScreenAndFinishesThisOne() {
        // Each pair is a screen and the screen its tab opens. The bar carries the id btn_money on
        // every screen.
        Class<?>[][] cases = {{InfoActivity.class, MoneyActivity.class}, {MoneyActivity.class, PaymentsActivity.class},
                {PaymentsActivity.class, StatisticActivity.class}, {StatisticActivity.class, NewsActivity.class}};
        int[] tabs = {R.id.money_btm, R.id.pay_btm, R.id.stats_btm, R.id.news_btm};
        for (int i = 0; i < tabs.length; i++) {
            // setSelectedItemId fires the bar's selection listener just as a tap would.
            Activity screen = open(cases[i][0].asSubclass(Activity.class));
            ((BottomNavigationView) screen.findViewById(R.id.btn_money)).setSelectedItemId(tabs[i]);
            assertOpened(cases[i][1], next(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backOpensMainActivity() {
        // AboutActivity is included: back on each of these starts the main screen and finishes,
        // rather than simply popping.
        Class<?>[] screens = {InfoActivity.class, MoneyActivity.class, PaymentsActivity.class, StatisticActivity.class,
                AboutActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class));
            activity.onBackPressed();
            assertOpened(MainActivity.class, next(activity));
            assertTrue(activity.isFinishing());
        }
    }

    private static void answer(int button) {
        // Takes the dialog most recently shown; idle then runs the work the click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickSignOut(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the sign-out control by its visible label and clicks the first match, so renaming
        // the label breaks these tests.
        screen.getWindow().getDecorView().findViewsWithText(found, "Выйти", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void signOutYesClearsFlagAndTablesAndOpensLogin() {
        Class<?>[] screens = {InfoActivity.class, MoneyActivity.class, PaymentsActivity.class, StatisticActivity.class};
        for (Class<?> screen : screens) {
            // Seeded again on each pass, because the previous sign-out cleared the flag and
            // emptied the tables.
            storeAccount();
            Activity activity = open(screen.asSubclass(Activity.class));
            clickSignOut(activity);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertFalse(session.isLoggedIn());
            assertTrue(db.getUserDetails().isEmpty());
            // The fees4 and payment4 queries serve here only as emptiness checks on those tables.
            assertTrue(db.getFees4Details().isEmpty());
            assertTrue(db.getPayment4Details().isEmpty());
            assertTrue(db.getTrafficDetails().isEmpty());
            assertOpened(LoginActivity.class, next(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void drawerExitYesSignsOut() {
        // performIdentifierAction runs the drawer item's handler directly, without opening the
        // drawer.
        Activity about = open(AboutActivity.class);
        ((NavigationView) about.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.exit, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(session.isLoggedIn());
        assertTrue(db.getUserDetails().isEmpty());
        assertOpened(LoginActivity.class, next(about));
    }

    @Test
    public void signOutNoKeepsFlagAndTables() {
        Activity info = open(InfoActivity.class);
        clickSignOut(info);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(session.isLoggedIn());
        assertEquals("ivanov", db.getUserDetails().get("login"));
        // Answering no records no start and leaves the flag, the tables and the screen as they
        // were.
        assertNull(next(info));
        assertFalse(info.isFinishing());
    }

    @Test
    public void fabDialsOnlyWhenDialerResolves() {
        Activity info = open(InfoActivity.class);
        info.findViewById(R.id.fab).performClick();
        // With nothing resolving the dial intent, the fab starts nothing; once a fake dialer is
        // registered, the same tap records the dial intent.
        assertNull(next(info));

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100000")), dialer);
        info.findViewById(R.id.fab).performClick();
        Intent dial = next(info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100000", dial.getDataString());
    }

    @Test
    public void drawerMessageAndWebViewOpenTheirLinks() {
        Activity statistic = open(StatisticActivity.class);
        NavigationView drawer = statistic.findViewById(R.id.nav_view);
        // Both drawer items start view intents and leave this screen running.
        drawer.getMenu().performIdentifierAction(R.id.message, 0);
        assertEquals("https://telegram.me/example_support_bot", next(statistic).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.WebView, 0);
        Intent site = next(statistic);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.provider.example/", site.getDataString());
        assertFalse(statistic.isFinishing());
    }

    @Test
    public void aboutOpensWithItsFontAndSettingsItemOpensSettings() {
        Activity about = open(AboutActivity.class);
        // A typeface other than the default shows that the screen applied its own font.
        assertNotEquals(Typeface.DEFAULT, ((TextView) about.findViewById(R.id.txtAbout)).getTypeface());
        shadowOf(about).clickMenuItem(R.id.action_settings);
        Intent settings = next(about);
        assertOpened(SettingActivity.class, settings);
        // Without this flag the platform runs onUserLeaveHint, which signs the user out.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);
    }
}
