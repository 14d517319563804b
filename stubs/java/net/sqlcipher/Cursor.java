/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (its native libraries run only on
 * Android). Only what the app uses: a cursor as android.database.Cursor describes it.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
