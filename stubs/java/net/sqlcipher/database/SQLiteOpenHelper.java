/*
 * Stand-in for SQLCipher for Android's SQLiteOpenHelper: opens the named database of the app with
 * a key through the SQLiteDatabase stand-in, and runs onCreate or onUpgrade when its stored version
 * differs from the one asked for.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null && database.isOpen()) return database;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), password, null,
                SQLiteDatabase.OPEN_READWRITE);
        int actual = db.getVersion();
        if (actual != version) {
            db.beginTransaction();
            try {
                if (actual == 0) onCreate(db);
                else onUpgrade(db, actual, version);
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        database = db;
        return db;
    }

    public synchronized void close() {
        if (database != null) database.close();
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
