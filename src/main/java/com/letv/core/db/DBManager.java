/*
 * Opens one SQLite database through an SQLiteOpenHelper and hands that same helper to four table
 * handlers, so all of them work on one database file. getInstance builds the manager against the
 * current Application and rebuilds it, closing the old helper, when the Application object
 * differs. All four tables are created together on first open, and version 1 defines no upgrade
 * steps.
 */
package com.letv.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.core.BaseApplication;

/**
 * The client's local database (play history, favourites, emoji, language choices) and its table
 * handlers.
 */
public class DBManager {

    static final String DB_NAME = "letv_core.db";
    /**
     * Raising this number makes the helper call onUpgrade, which is empty here, so an existing
     * database would keep its old tables unchanged.
     */
    private static final int DB_VERSION = 1;

    private static DBManager sInstance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;
    private final PlayTraceHandler mPlayTrace;
    private final FavoriteTraceHandler mFavoriteTrace;
    private final EmojiHandler mEmojiHandler;
    private final LanguageSettingsHandler mLanguageSettings;

    private DBManager(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each statement uses IF NOT EXISTS, so running it on a database that already has
                // the table does not fail.
                db.execSQL(PlayTraceHandler.CREATE_TABLE);
                db.execSQL(FavoriteTraceHandler.CREATE_TABLE);
                db.execSQL(EmojiHandler.CREATE_TABLE);
                db.execSQL(LanguageSettingsHandler.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The handlers keep only the helper and open readable or writable databases from it on
        // each call.
        mPlayTrace = new PlayTraceHandler(mHelper);
        mFavoriteTrace = new FavoriteTraceHandler(mHelper);
        mEmojiHandler = new EmojiHandler(mHelper);
        mLanguageSettings = new LanguageSettingsHandler(mHelper);
    }

    /** The database of the running Application (opened again when the Application is new). */
    public static synchronized DBManager getInstance() {
        Context app = BaseApplication.getInstance();
        // Compares the stored context with the current Application by reference. When they differ,
        // the old helper is closed before the new manager is built, so handlers taken from the old
        // manager should not be used after that.
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.mHelper.close();
            }
            sInstance = new DBManager(app);
        }
        return sInstance;
    }

    public PlayTraceHandler getPlayTrace() {
        return mPlayTrace;
    }

    public FavoriteTraceHandler getFavoriteTrace() {
        return mFavoriteTrace;
    }

    public EmojiHandler getEmojiHandler() {
        return mEmojiHandler;
    }

    public LanguageSettingsHandler getLanguageSettingsTrace() {
        return mLanguageSettings;
    }
}
