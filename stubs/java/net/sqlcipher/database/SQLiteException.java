/*
 * Stand-in for SQLCipher for Android's SQLiteException: the error of an encrypted database that
 * cannot be opened or read.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message) {
        super(message);
    }
}
