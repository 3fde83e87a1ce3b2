package com.lanvono.boost.cleaner.antivirus.database;

import android.content.Context;

/**
 * Holds the one DataSource of the application, opened on creation so cached responses can be read.
 */
public class DBManager {
    private static DBManager sInstance;
    private final Context mContext;
    private final DataSource mDataSource;

    private DBManager(Context context) {
        mContext = context;
        mDataSource = new DataSource(context);
        mDataSource.init(context);
    }

    /**
     * One instance per application context; also called from the network worker thread.
     */
    public static synchronized DBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new DBManager(appContext);
        }
        return sInstance;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }
}
