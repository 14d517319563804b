/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, whose native libraries run only on
 * Android. It hands the work on to io.github.willena:sqlite-jdbc, which reads and writes
 * SQLCipher-encrypted files on the JVM: the key given at open must decrypt the file, PRAGMA rekey
 * changes it, and insert, update, rawQuery and transactions behave as Android's SQLiteDatabase.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;
import android.database.MatrixCursor;

import org.sqlite.SQLiteConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = 0;
    public static final int OPEN_READONLY = 1;

    public interface CursorFactory {
    }

    private Connection connection;
    private int transacciones;
    private boolean exitosa = true;
    private boolean exitosaActual;

    private SQLiteDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * Empty body here; SQLCipher's loadLibs loads its native libraries, which this stub does not
     * need.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        String url = "jdbc:sqlite:file:" + path + "?cipher=sqlcipher&legacy=4";
        if (password != null) {
            url += "&key=" + password;
        }
        SQLiteConfig config = new SQLiteConfig();
        // read-only, as Android's, also fails on a file that is not there instead of creating it
        config.setReadOnly(flags == OPEN_READONLY);
        Connection connection = null;
        try {
            connection = DriverManager.getConnection(url, config.toProperties());
            try (Statement st = connection.createStatement()) {
                // reading the schema fails when the key does not decrypt the file
                st.executeQuery("SELECT count(*) FROM sqlite_master").close();
            }
            return new SQLiteDatabase(connection);
        } catch (SQLException e) {
            try {
                if (connection != null) connection.close();
            } catch (SQLException ignored) {
            }
            throw new SQLiteException(e.getMessage());
        }
    }

    public boolean isOpen() {
        return connection != null;
    }

    public void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {
        }
        connection = null;
    }

    public int getVersion() {
        android.database.Cursor c = rawQuery("PRAGMA user_version", null);
        c.moveToFirst();
        int version = c.getInt(0);
        c.close();
        return version;
    }

    public void setVersion(int version) {
        rawExecSQL("PRAGMA user_version = " + version);
    }

    public void rawExecSQL(String sql) {
        try (Statement st = connection.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * All rows are copied into a MatrixCursor at once, unlike SQLCipher's cursor, which reads rows
     * in windows as it moves.
     */
    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        try (PreparedStatement ps = preparar(sql, selectionArgs)) {
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            String[] columnas = new String[md.getColumnCount()];
            for (int i = 0; i < columnas.length; i++) columnas[i] = md.getColumnLabel(i + 1);
            MatrixCursor filas = new MatrixCursor(columnas);
            while (rs.next()) {
                Object[] fila = new Object[columnas.length];
                for (int i = 0; i < columnas.length; i++) fila[i] = rs.getObject(i + 1);
                filas.addRow(fila);
            }
            return new Filas(filas);
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /** Gives the new row's id, or -1 when the row could not be stored. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // nullColumnHack is ignored. Android's insert uses it to store NULL when values are empty.
        // Here empty values give INSERT with no columns, which fails and returns -1.
        List<String> columnas = new ArrayList<>(values.keySet());
        StringBuilder sql = new StringBuilder("INSERT INTO " + table + " (");
        StringBuilder marcas = new StringBuilder();
        for (int i = 0; i < columnas.size(); i++) {
            sql.append(i > 0 ? "," : "").append('"').append(columnas.get(i)).append('"');
            marcas.append(i > 0 ? ",?" : "?");
        }
        sql.append(") VALUES (").append(marcas).append(")");
        try (PreparedStatement ps = preparar(sql.toString(), valores(values, columnas))) {
            ps.executeUpdate();
            try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT last_insert_rowid()")) {
                return rs.getLong(1);
            }
        } catch (SQLException e) {
            return -1;
        }
    }

    /** Gives the number of rows changed. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        List<String> columnas = new ArrayList<>(values.keySet());
        StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
        for (int i = 0; i < columnas.size(); i++) {
            sql.append(i > 0 ? "," : "").append('"').append(columnas.get(i)).append("\"=?");
        }
        if (whereClause != null) sql.append(" WHERE ").append(whereClause);
        List<Object> args = new ArrayList<>();
        for (Object v : valores(values, columnas)) args.add(v);
        if (whereArgs != null) for (String a : whereArgs) args.add(a);
        try (PreparedStatement ps = preparar(sql.toString(), args.toArray())) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void beginTransaction() {
        try {
            if (transacciones++ == 0) {
                connection.setAutoCommit(false);
                exitosa = true;
            }
            exitosaActual = false;
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void setTransactionSuccessful() {
        // No check here; Android's setTransactionSuccessful throws IllegalStateException with no
        // transaction pending or when called twice at one level.
        exitosaActual = true;
    }

    /** Commits when every level was marked successful, otherwise rolls the whole transaction back. */
    public void endTransaction() {
        exitosa &= exitosaActual;
        exitosaActual = false;
        if (--transacciones > 0) return;
        try {
            if (exitosa) connection.commit();
            else connection.rollback();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public boolean inTransaction() {
        return transacciones > 0;
    }

    private Object[] valores(ContentValues values, List<String> columnas) {
        Object[] v = new Object[columnas.size()];
        for (int i = 0; i < v.length; i++) v[i] = values.get(columnas.get(i));
        return v;
    }

    private PreparedStatement preparar(String sql, Object[] args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        if (args != null) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static class Filas extends CursorWrapper implements net.sqlcipher.Cursor {
        Filas(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
