/*
 * Exposes three SQLite tables ("stats", "TagQueue" and "RegistrationQueue") through content URIs
 * under an authority built from the host package name. onCreate builds the URI data, the matcher
 * and the database helper. Each operation then maps the matched URI code to a table, opens a
 * writable database, runs the operation and notifies observers of the change. If the database
 * cannot be opened, operations return 0 or null instead of throwing, while URIs the matcher does
 * not know raise UnsupportedOperationException.
 */
package com.ralnevan.sdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.ralnevan.sdk.util.Logger;

import java.util.Arrays;

public class Provider extends ContentProvider {

    private static final String TAG = "Provider";

    /**
     * Static and replaced by each onCreate through setupUriMatcher, so it is null until a provider
     * instance has been created.
     */
    private static UriMatcher MATCHER;
    private static final int METRICS = 100;
    /**
     * The item code is matched only by getType; delete, insert, query and update treat it as
     * unknown and throw.
     */
    private static final int METRICS_ID = 101;
    private static final int TAG_TASKS = 200;
    private static final int REGISTRATION_TASKS = 300;

    private ContentUriData uriData;
    private DBAdapter.DatabaseHelper dbHelper;

    /**
     * Logs and returns null when the helper is null or getWritableDatabase throws an Exception, so
     * every caller checks for null and skips its database work.
     */
    private SQLiteDatabase getFailSafeWritableDatabase(DBAdapter.DatabaseHelper db) {
        SQLiteDatabase database = null;
        if (db != null) {
            try {
              //open database
            	database = db.getWritableDatabase();
            }
            catch (Exception e) {
            	Logger.e(TAG, "Error while getting writableDataBase");
            	database = null;
            }
        }
        return database;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        String tableName = "";
        switch (MATCHER.match(uri)) {
            case METRICS:
                tableName = "stats";
                break;
            case TAG_TASKS:
                tableName = "TagQueue";
                break;
            case REGISTRATION_TASKS:
                tableName = "RegistrationQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        SQLiteDatabase db = getFailSafeWritableDatabase(dbHelper);
        int count = 0;
        // With no database, nothing is deleted, no change is notified and 0 is returned.
        if (db != null) {
            count = db.delete(tableName, where, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (MATCHER.match(uri)) {
            case METRICS:
                type = "vnd.ralnevan.cursor.dir/stats";
                break;
            case METRICS_ID:
                type = "vnd.ralnevan.cursor.item/stats";
                break;
            case TAG_TASKS:
                type = "vnd.ralnevan.cursor.dir/tags";
                break;
            case REGISTRATION_TASKS:
                type = "vnd.ralnevan.cursor.dir/registrations";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.d(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        long id = 0;
        Uri result = null;
        int searchFor = MATCHER.match(uri);
        // The database is opened before the switch, and the switch runs only when that succeeds,
        // so with no database even an unknown URI returns null instead of throwing.
        SQLiteDatabase database = getFailSafeWritableDatabase(dbHelper);
        if (database != null) {
            switch (searchFor) {
                case METRICS:
                    id = database.insert("stats", null, values);
                    result = ContentUris.withAppendedId(uriData.getMetricsContentURI(), id);
                    break;
                case TAG_TASKS:
                    id = database.insert("TagQueue", null, values);
                    result = ContentUris.withAppendedId(uriData.getTagTasksContentURI(), id);
                    break;
                case REGISTRATION_TASKS:
                    id = database.insert("RegistrationQueue", null, values);
                    result = ContentUris.withAppendedId(uriData.getRegistrationTasksContentURI(), id);
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
            }

            // SQLiteDatabase.insert returns -1 on failure, so a failed insert raises SQLException
            // rather than returning a URI ending in -1.
            if (id <= 0) {
                throw new SQLException("Failed to insert row into " + uri);
            }

            // Observers are notified with the new row's URI, not the collection URI used by delete
            // and update.
            getContext().getContentResolver().notifyChange(result, null);

        }

        return result;
    }

    @Override
    public boolean onCreate() {
        // Must run before setupUriMatcher, which reads the authority from uriData.
        uriData = new ContentUriData(getContext());
        setupUriMatcher();

        dbHelper = new DBAdapter.DatabaseHelper(getContext());

        // Returning true tells the platform that the provider loaded.
        return (dbHelper != null) ? true : false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sort) {
        Logger.d(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case METRICS:
                qb.setTables("stats");
                break;
            case TAG_TASKS:
                qb.setTables("TagQueue");
                break;
            case REGISTRATION_TASKS:
                qb.setTables("RegistrationQueue");
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Queries also use the writable database; with no database the method returns a null
        // cursor.
        SQLiteDatabase db = getFailSafeWritableDatabase(dbHelper);
        Cursor c = null;
        if (db != null) {
            c = qb.query(db, projection, selection, selectionArgs, null, null, null);
            // Registers the cursor on the requested URI so observers of that URI are notified when
            // delete or update calls notifyChange on it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.d(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
        String tableName = "";
        switch (MATCHER.match(uri)) {
            case METRICS:
                tableName = "stats";
                break;
            case TAG_TASKS:
                tableName = "TagQueue";
                break;
            case REGISTRATION_TASKS:
                tableName = "RegistrationQueue";
                break;
            
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        SQLiteDatabase db = getFailSafeWritableDatabase(dbHelper);
        int count = 0;
        if (db != null) {
            count = db.update(tableName, values, selection, selectionArgs);
            // Observers are notified after every update that reaches the database, even when count
            // is 0.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    void setupUriMatcher() {
        MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // The URI paths are "metrics", "metrics/#", "tags" and "registrations", and these must
        // match the paths that ContentUriData builds.
        MATCHER.addURI(uriData.getAuthority(),
                "metrics", METRICS);
        MATCHER.addURI(uriData.getAuthority(),
                "metrics/#", METRICS_ID);
        
        MATCHER.addURI(uriData.getAuthority(),
                "tags", TAG_TASKS);
        MATCHER.addURI(uriData.getAuthority(),
                "registrations", REGISTRATION_TASKS);

    }

    /**
     * For package com.example.app the authority is com.example.app.RALNEVAN_PROVIDER, so each host
     * app gets its own provider.
     */
    static class ContentUriData {
        private static final String authoritySuffix = ".RALNEVAN_PROVIDER";

        private final String authority;

        ContentUriData(Context context) {
            authority = context.getPackageName() + authoritySuffix;
        }

        String getAuthority() {
            return authority;
        }

        Uri getMetricsContentURI() {
            return Uri.parse("content://" + authority + "/metrics");
        }
        
        Uri getTagTasksContentURI() {
            return Uri.parse("content://" + authority + "/tags");
        }
        
        Uri getRegistrationTasksContentURI() {
            return Uri.parse("content://" + authority + "/registrations");
        }

    }
}
