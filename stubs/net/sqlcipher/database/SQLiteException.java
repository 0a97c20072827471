// Stand-in for SQLCipher for Android's SQLiteException (see SQLiteDatabase here): unchecked, as
// the app catches it without declaring it.
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message) {
        super(message);
    }
}
