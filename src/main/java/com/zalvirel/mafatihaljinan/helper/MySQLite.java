/*
 * Provides one shared SQLCipher open helper for the bundled dua.db. On first construction it
 * copies the file from the app assets into the databases directory if the file is absent, then
 * stamps the copy with DATABASE_VERSION. Later opens of an older file run the DbUpdater statements
 * through onUpgrade.
 */
package com.zalvirel.mafatihaljinan.helper;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

class MySQLite extends SQLiteOpenHelper
{

    private static final String DATABASE_NAME = "dua.db";
    private static final int DATABASE_VERSION = 2;
    private static MySQLite sInstance;
    private final Context mycontext;

    private String DATABASE_PATH;

    private static String password = "DATABASE_PASSWORD_PLACEHOLDER";


    /**
     * synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context and reuse the first caller's.
     */
    public static synchronized MySQLite getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new MySQLite(context);
        }
        return sInstance;
    }

    private MySQLite(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontext=context;

        String internalPath = mycontext.getFilesDir().getPath();
        // Drops the last segment of the files path and appends databases, e.g.
        // /data/user/0/app/files becomes /data/user/0/app/databases/.
        DATABASE_PATH = internalPath.substring ( 0, internalPath.lastIndexOf("/") ) + "/databases/";

        // Vérifier si la BdD existe deja
        boolean dbexist = checkdatabase();
        // The asset is copied only when the file is absent, so an existing database keeps any
        // updates already applied to it.
        if(!dbexist)
        {
            // Si elle n'existe pas...
            // On la copie
            copydatabase();
        }
    }

    private boolean checkdatabase() {
        boolean checkdb = false;
        String dpath = DATABASE_PATH + DATABASE_NAME;
        File dbfile = new File(dpath);
        checkdb = dbfile.exists();

        return checkdb;
    }

    private void copydatabase()
    {
        String finalpath = DATABASE_PATH + DATABASE_NAME;

        try
        {
            InputStream myinput = mycontext.getAssets().open(DATABASE_NAME);

            File dir = new File(DATABASE_PATH);

            if (!dir.exists())
            {

                // If the directory cannot be created, the copy is abandoned.
                if (!dir.mkdirs()) {
                    Toast.makeText(mycontext, "Erreur : copydatabase()", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            OutputStream myoutput = new FileOutputStream(finalpath);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myinput.read(buffer))>0)
            {
                myoutput.write(buffer, 0, length);
            }
            myoutput.flush();
            myoutput.close();
            myinput.close();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mycontext, "Erreur : copydatabase()", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(finalpath, getPassword(), null);
            // Stamping the copy as current means the helper neither creates nor upgrades it. Only
            // files left by an older version reach onUpgrade.
            db.setVersion(DATABASE_VERSION);
            db.close();
        } catch (SQLiteException sqle) {

        }

    }

    /**
     * Left empty because the schema and data arrive through the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Runs the statements in list order. From version 1 both DbUpdater statements run.
        for (String cmd : DbUpdater.getUpdateCmd(oldVersion)) {
            db.execSQL(cmd);
        }
    }

    /**
     * Left empty so that a file with a higher stored version is opened unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public static String getPassword()
    {
        return password;
    }

}
