/*
 * Caches billing data for one account in a local SQLite database named billing, split across four
 * tables: user, fees, payment and traffic. SQLiteOpenHelper calls onCreate the first time a
 * database handle is requested, and onUpgrade when the stored version differs from
 * DATABASE_VERSION. Each add method opens a writable handle, inserts one row and closes it. Each
 * get method selects a whole table, moves to one fixed row position and copies columns by index
 * into a new HashMap. Because the getters read columns by position, the column order in onCreate
 * and the indices in the getters must change together.
 */
package uz.fibernet.android_api_test.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/*
 * SQLite handler for locally stored user, fees, payment and traffic data
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 248;

    // Database Name
    private static final String DATABASE_NAME = "billing";

    // Table names
    private static final String TABLE_USER = "user";
    private static final String TABLE_FEES = "fees";
    private static final String TABLE_PAYMENT = "payment";
    private static final String TABLE_TRAFFIC = "traffic";

    // Table column names
    private static final String KEY_ID = "id";
    /**
     * User columns in creation order give the indices read in getUserDetails: id is 0, name 1,
     * tarif 2, login 3, activate 4, deposit 5, adress 6 and discount 7.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_TARIF = "tarif";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_ACTIVATE = "activate";
    private static final String KEY_DEPOSIT = "deposit";
    private static final String KEY_ADRESS = "adress";
    private static final String KEY_DISCOUNT = "discount";

    /**
     * Fees columns sit at indices 0 (IDF) to 5 (Method). The fees getters read only indices 0 to
     * 4, so Method is stored but never returned.
     */
    private static final String KEY_IDF = "IDF";
    private static final String KEY_DATE = "Date";
    private static final String KEY_SUM = "Sum";
    private static final String KEY_DSC = "Dsc";
    private static final String KEY_LAST_DEPOSIT = "Last_deposit";
    private static final String KEY_METHOD = "Method";

    /**
     * Payment columns mirror the fees layout: index 0 (IDP) to 5 (methodP), and the payment
     * getters also stop at index 4.
     */
    private static final String KEY_IDP = "IDP";
    private static final String KEY_DateP = "dateP";
    private static final String KEY_SumP = "sumP";
    private static final String KEY_DscP = "dscP";
    private static final String KEY_Last_depositP = "last_depositP";
    private static final String KEY_MethodP = "methodP";

    /**
     * Traffic columns run from index 0 (traffic_class) to 6 (traffic_overlimit), and this table
     * has no id column.
     */
    private static final String KEY_TRAFFIC_CLASS = "traffic_class";
    private static final String KEY_INTERVAL_BEGIN = "interval_begin";
    private static final String KEY_INTERVAL_END = "interval_end";
    private static final String KEY_Activate_traffic = "Activate_traffic";
    private static final String KEY_PREPAID = "prepaid";
    private static final String KEY_TRAFFIC_REST = "traffic_rest";
    private static final String KEY_TRAFFIC_OVERLIMIT = "traffic_overlimit";


    /**
     * The cursor factory is null, so the default cursors are used. The file is opened or created
     * only on the first getWritableDatabase or getReadableDatabase call.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, which aliases the rowid. addUser never sets it, so SQLite
        // assigns the next value, and insert returns that value.
        String CREATE_LOGIN_TABLE = "CREATE TABLE  " + TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_NAME + " TEXT," + KEY_TARIF + " TEXT," + KEY_LOGIN + " TEXT," + KEY_ACTIVATE + " TEXT," +
                KEY_DEPOSIT + " TEXT," + KEY_ADRESS + " TEXT," + KEY_DISCOUNT + " TEXT" + ")";
        db.execSQL(CREATE_LOGIN_TABLE);

        // IDF is INTEGER PRIMARY KEY but is supplied by the caller as text. Numeric text is stored
        // as an integer, and a repeated IDF violates the key, so that insert is rejected.
        String CREATE_FEES_TABLE = "CREATE TABLE  " + TABLE_FEES + "(" + KEY_IDF + " INTEGER PRIMARY KEY," +
                KEY_DATE + " TEXT," + KEY_SUM + " TEXT," + KEY_DSC + " TEXT," + KEY_LAST_DEPOSIT + " TEXT," +
                KEY_METHOD + " TEXT"+")";
        db.execSQL(CREATE_FEES_TABLE);

        String CREATE_PAYMENT_TABLE = "CREATE TABLE  " + TABLE_PAYMENT + "(" + KEY_IDP + " INTEGER PRIMARY KEY," +
                KEY_DateP + " TEXT," + KEY_SumP + " TEXT," + KEY_DscP + " TEXT," +KEY_Last_depositP + " TEXT," +
                KEY_MethodP + " TEXT"+")";
        db.execSQL(CREATE_PAYMENT_TABLE);

        // No primary key is declared here, so identical traffic rows can be stored more than once.
        // The INT columns store numeric text as integers, which getString later returns as text
        // again.
        String CREATE_TRAFFIC_TABLE = "CREATE TABLE  " + TABLE_TRAFFIC + "(" + KEY_TRAFFIC_CLASS + " TEXT," +
                KEY_INTERVAL_BEGIN + " DATE," + KEY_INTERVAL_END + " DATE," + KEY_Activate_traffic + " TEXT," +
                KEY_PREPAID + " TEXT," + KEY_TRAFFIC_REST + " INT," + KEY_TRAFFIC_OVERLIMIT + " INT"+")";
        db.execSQL(CREATE_TRAFFIC_TABLE);

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // Tables are dropped whatever oldVersion and newVersion are. IF EXISTS keeps a missing
        // table from raising an error, and onCreate then rebuilds all four tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAFFIC);

        // Create tables again
        onCreate(db);
    }

    //Storing user into SQLite database using this operation
    public void addUser(String name, String tarif, String login, String activate, String deposit, String adress, String discount) {
        // A fresh writable handle is taken and closed on every call, so each insert stands alone,
        // with no transaction spanning several adds.
        SQLiteDatabase dbl = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_TARIF, tarif);
        values.put(KEY_LOGIN, login);
        values.put(KEY_ACTIVATE, activate);
        values.put(KEY_DEPOSIT, deposit);
        values.put(KEY_ADRESS, adress);
        values.put(KEY_DISCOUNT, discount);

        // insert returns the new rowid, or -1 when the row is rejected, without throwing. The
        // result is only logged, so a caller of this void method cannot tell whether the row was
        // stored.
        long id = dbl.insert(TABLE_USER, null, values);
        dbl.close();

        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    //Storing fees into SQLite database using this operation
    public void addFees(String idf, String date, String sum, String dsc, String last_deposit, String method) {
        SQLiteDatabase dbl = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDF, idf);
        values.put(KEY_DATE, date);
        values.put(KEY_SUM, sum);
        values.put(KEY_DSC, dsc);
        values.put(KEY_LAST_DEPOSIT, last_deposit);
        values.put(KEY_METHOD, method);

        // With a duplicate idf this returns -1 and nothing changes. For example, adding idf "7"
        // twice keeps only the first row.
        long id = dbl.insert(TABLE_FEES, null, values);
        dbl.close();

        Log.d(TAG, "New fees inserted into sqlite: " + id);
    }

    //Storing payment into SQLite database using this operation
    public void addPayment(String idp, String dateP, String sumP, String dscP, String last_depositP, String methodP) {
        SQLiteDatabase dbl = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDP, idp);
        values.put(KEY_DateP, dateP);
        values.put(KEY_SumP, sumP);
        values.put(KEY_DscP, dscP);
        values.put(KEY_Last_depositP, last_depositP);
        values.put(KEY_MethodP, methodP);

        // IDP is the caller-supplied primary key, so a repeated idp is rejected here and logged as
        // -1.
        long id = dbl.insert(TABLE_PAYMENT, null, values);
        dbl.close();

        Log.d(TAG, "New payment inserted into sqlite: " + id);
    }

    //Storing traffic into SQLite database using this operation
    public void addTraffic(String traffic_class, String interval_begin, String interval_end, String activate_traffic,
                           String prepaid, String traffic_rest, String traffic_overlimit) {
        SQLiteDatabase dbl = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TRAFFIC_CLASS, traffic_class);
        values.put(KEY_INTERVAL_BEGIN, interval_begin);
        values.put(KEY_INTERVAL_END, interval_end);
        values.put(KEY_Activate_traffic, activate_traffic);
        values.put(KEY_PREPAID, prepaid);
        values.put(KEY_TRAFFIC_REST, traffic_rest);
        values.put(KEY_TRAFFIC_OVERLIMIT, traffic_overlimit);

        // With no key constraint, rows are only appended. Calling this twice with the same
        // arguments leaves two identical rows.
        long id = dbl.insert(TABLE_TRAFFIC, null, values);
        dbl.close();

        Log.d(TAG, "New traffic inserted into sqlite: " + id);
    }

    /*
     * Get user data from SQLite database
     * return user data
     */
    public HashMap<String, String> getUserDetails() {
        // Reads every user row but keeps only the first one. Keys are fixed strings matching the
        // column names.
        HashMap<String, String> user = new HashMap<>();
        String selectQuery = "SELECT *  FROM " + TABLE_USER;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);

        // Move to first row
        cursor.moveToFirst();

        // A count of zero leaves the map empty, so callers get no keys rather than null values.
        // Reading starts at index 1, which skips the auto-assigned id.
        if (cursor.getCount() > 0) {
            user.put("name", cursor.getString(1));
            user.put("tarif", cursor.getString(2));
            user.put("login", cursor.getString(3));
            user.put("activate", cursor.getString(4));
            user.put("deposit", cursor.getString(5));
            user.put("adress", cursor.getString(6));
            user.put("discount", cursor.getString(7));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());

        return user;
    }

    /*
     * Get fees data from SQLite database
     * return fees data
     */
    public HashMap<String, String> getFeesDetails() {
        HashMap<String, String> fees = new HashMap<>();
        // No ORDER BY is given, so "last" means the final row in whatever order SQLite returns
        // them.
        String selectQuery = "SELECT *  FROM " + TABLE_FEES;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to last row
        cursor.moveToLast();

        // moveToLast returns false on an empty cursor, so an empty fees table yields an empty map.
        // The earlier call's result is discarded, and this repeat decides.
        if (cursor != null && cursor.moveToLast()) {
            fees.put("IDF", cursor.getString(0));
            fees.put("Date", cursor.getString(1));
            fees.put("Sum", cursor.getString(2));
            fees.put("Dsc", cursor.getString(3));
            fees.put("Last_deposit", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching fees from Sqlite: " + fees.toString());

        return fees;
    }

    /*
     * Get fees data from SQLite database
     * return fees data
     */
    public HashMap<String, String> getFees2Details() {
        HashMap<String, String> fees2 = new HashMap<>();
        // Position 2 is the third row. With two fees rows, moveToPosition(2) returns false and the
        // map stays empty. With five rows, the third row is returned.
        String selectQuery = "SELECT *  FROM " + TABLE_FEES;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to third row
        cursor.moveToPosition(2);

        if (cursor != null && cursor.moveToPosition(2)) {
            fees2.put("IDF", cursor.getString(0));
            fees2.put("Date", cursor.getString(1));
            fees2.put("Sum", cursor.getString(2));
            fees2.put("Dsc", cursor.getString(3));
            fees2.put("Last_deposit", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching fees2 from Sqlite: " + fees2.toString());

        return fees2;
    }

    /*
     * Get fees data from SQLite database
     * return fees data
     */
    public HashMap<String, String> getFees3Details() {
        HashMap<String, String> fees3 = new HashMap<>();
        // Position 1 is the second row, so a table with fewer than two rows yields an empty map.
        String selectQuery = "SELECT *  FROM " + TABLE_FEES;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to second row
        cursor.moveToPosition(1);

        if (cursor != null && cursor.moveToPosition(1)) {
            fees3.put("IDF", cursor.getString(0));
            fees3.put("Date", cursor.getString(1));
            fees3.put("Sum", cursor.getString(2));
            fees3.put("Dsc", cursor.getString(3));
            fees3.put("Last_deposit", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching fees3 from Sqlite: " + fees3.toString());

        return fees3;
    }

    /*
     * Get fees data from SQLite database
     * return fees data
     */
    public HashMap<String, String> getFees4Details() {
        HashMap<String, String> fees4 = new HashMap<>();
        // Position 0 is the first row. When the table holds exactly one row, this returns the same
        // row as getFeesDetails.
        String selectQuery = "SELECT *  FROM " + TABLE_FEES;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to first row
        cursor.moveToPosition(0);

        if (cursor != null && cursor.moveToPosition(0)) {
            fees4.put("IDF", cursor.getString(0));
            fees4.put("Date", cursor.getString(1));
            fees4.put("Sum", cursor.getString(2));
            fees4.put("Dsc", cursor.getString(3));
            fees4.put("Last_deposit", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching fees4 from Sqlite: " + fees4.toString());

        return fees4;
    }

    /*
     * Get payment data from SQLite database
     * return payment data
     */
    public HashMap<String, String> getPaymentDetails() {
        HashMap<String, String> payment = new HashMap<>();
        // The payment getters use the same positional scheme as the fees ones, with keys named
        // after the payment columns: last row here, with no ORDER BY.
        String selectQuery = "SELECT *  FROM " + TABLE_PAYMENT;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to last row
        cursor.moveToLast();

        if (cursor != null && cursor.moveToLast()) {
            payment.put("IDP", cursor.getString(0));
            payment.put("dateP", cursor.getString(1));
            payment.put("sumP", cursor.getString(2));
            payment.put("dscP", cursor.getString(3));
            payment.put("last_depositP", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching payment from Sqlite: " + payment.toString());

        return payment;
    }

    /*
     * Get payment data from SQLite database
     * return payment data
     */
    public HashMap<String, String> getPayment2Details() {
        HashMap<String, String> payment2 = new HashMap<>();
        // Third payment row (position 2), or an empty map if fewer than three rows exist.
        String selectQuery = "SELECT *  FROM " + TABLE_PAYMENT;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to third row
        cursor.moveToPosition(2);

        if (cursor != null && cursor.moveToPosition(2)) {
            payment2.put("IDP", cursor.getString(0));
            payment2.put("dateP", cursor.getString(1));
            payment2.put("sumP", cursor.getString(2));
            payment2.put("dscP", cursor.getString(3));
            payment2.put("last_depositP", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching payment2 from Sqlite: " + payment2.toString());

        return payment2;
    }

    /*
     * Get payment data from SQLite database
     * return payment data
     */
    public HashMap<String, String> getPayment3Details() {
        HashMap<String, String> payment3 = new HashMap<>();
        // Second payment row (position 1), or an empty map if fewer than two rows exist.
        String selectQuery = "SELECT *  FROM " + TABLE_PAYMENT;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to second row
        cursor.moveToPosition(1);

        if (cursor != null && cursor.moveToPosition(1)) {
            payment3.put("IDP", cursor.getString(0));
            payment3.put("dateP", cursor.getString(1));
            payment3.put("sumP", cursor.getString(2));
            payment3.put("dscP", cursor.getString(3));
            payment3.put("last_depositP", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching payment3 from Sqlite: " + payment3.toString());

        return payment3;
    }

    /*
     * Get payment data from SQLite database
     * return payment data
     */
    public HashMap<String, String> getPayment4Details() {
        HashMap<String, String> payment4 = new HashMap<>();
        // First payment row (position 0), or an empty map if the table is empty.
        String selectQuery = "SELECT *  FROM " + TABLE_PAYMENT;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to first row
        cursor.moveToPosition(0);

        if (cursor != null && cursor.moveToPosition(0)) {
            payment4.put("IDP", cursor.getString(0));
            payment4.put("dateP", cursor.getString(1));
            payment4.put("sumP", cursor.getString(2));
            payment4.put("dscP", cursor.getString(3));
            payment4.put("last_depositP", cursor.getString(4));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching payment4 from Sqlite: " + payment4.toString());

        return payment4;
    }

    /*
     * Get traffic data from SQLite database
     * return traffic data
     */
    public HashMap<String, String> getTrafficDetails() {
        // First traffic row. Column 0 (traffic_class) is not copied, so the map has six keys when
        // a row exists.
        HashMap<String, String> traffic = new HashMap<>();
        String selectQuery = "SELECT *  FROM " + TABLE_TRAFFIC;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to first row
        cursor.moveToPosition(0);

        if (cursor != null && cursor.moveToPosition(0)) {
            traffic.put("interval_begin", cursor.getString(1));
            traffic.put("interval_end", cursor.getString(2));
            traffic.put("Activate_traffic", cursor.getString(3));
            traffic.put("prepaid", cursor.getString(4));
            traffic.put("traffic_rest", cursor.getString(5));
            traffic.put("traffic_overlimit", cursor.getString(6));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching traffic from Sqlite: " + traffic.toString());

        return traffic;
    }
    /*
     * Get traffic data from SQLite database
     * return traffic data
     */
    public HashMap<String, String> getTraffic2Details() {
        // Second traffic row. Unlike getTrafficDetails, this one also copies traffic_class, so the
        // map has seven keys when at least two rows exist.
        HashMap<String, String> traffic2 = new HashMap<>();
        String selectQuery = "SELECT *  FROM " + TABLE_TRAFFIC;

        SQLiteDatabase dbl = this.getReadableDatabase();
        Cursor cursor = dbl.rawQuery(selectQuery, null);


        // Move to second row
        cursor.moveToPosition(1);

        if (cursor != null && cursor.moveToPosition(1)) {
            traffic2.put("traffic_class", cursor.getString(0));
            traffic2.put("interval_begin", cursor.getString(1));
            traffic2.put("interval_end", cursor.getString(2));
            traffic2.put("Activate_traffic", cursor.getString(3));
            traffic2.put("prepaid", cursor.getString(4));
            traffic2.put("traffic_rest", cursor.getString(5));
            traffic2.put("traffic_overlimit", cursor.getString(6));
        }
        cursor.close();

        dbl.close();
        Log.d(TAG, "Fetching traffic2 from Sqlite: " + traffic2.toString());

        return traffic2;
    }

    /*
     * Remove user data from SQLite database
     */
    public void deleteUsers() {
        // A null where clause deletes every row but keeps the table, so later add calls work
        // without recreating it.
        SQLiteDatabase dbl = this.getWritableDatabase();

        // Delete All Rows
        dbl.delete(TABLE_USER, null, null);

        Log.d(TAG, "Deleted all user info from sqlite");
    }

    /*
 * Remove fees data from SQLite database
 */
    public void deleteFees() {
        // Empties the fees table. Since IDF values are caller-supplied, clearing first lets the
        // same IDFs be inserted again without key conflicts.
        SQLiteDatabase dbl = this.getWritableDatabase();

        // Delete All Rows
        dbl.delete(TABLE_FEES, null, null);

        Log.d(TAG, "Deleted all fees info from sqlite");
    }

    /*
 * Remove payment data from SQLite database
 */
    public void deletePayments() {
        // Empties the payment table, which frees every IDP value for reuse by addPayment.
        SQLiteDatabase dbl = this.getWritableDatabase();

        // Delete All Rows
        dbl.delete(TABLE_PAYMENT, null, null);

        Log.d(TAG, "Deleted all payments info from sqlite");
    }

    /*
 * Remove traffic data from SQLite database
 */
    public void deleteTraffic() {
        // Removes all traffic rows, then closes the handle before logging.
        SQLiteDatabase dbl = this.getWritableDatabase();

        // Delete All Rows
        dbl.delete(TABLE_TRAFFIC, null, null);
        dbl.close();

        Log.d(TAG, "Deleted all traffic info from sqlite");
    }
}
