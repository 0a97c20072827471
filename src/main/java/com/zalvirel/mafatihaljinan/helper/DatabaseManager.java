/*
 * Wraps the shared SQLCipher handle and turns queries on the book, chapter, title and text tables
 * into lists of string arrays. The constructor takes the singleton MySQLite helper and opens the
 * handle at once, so every query method can use db right away. Navigation lists are [id, label]
 * pairs and search results are [type, id, label] triples, which the adapters tell apart by length.
 * Single lookups return a string, which is empty when no row matches.
 */
package com.zalvirel.mafatihaljinan.helper;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseManager{

    private Context mContext;

    /**
     * Set by open(). It is null only before the first open, so the queries rely on the constructor
     * having called open().
     */
    private SQLiteDatabase db = null;
    private MySQLite maBaseSQLite;

    /**
     * Read once, when the manager is created, from the helper's static value.
     */
    private String password = MySQLite.getPassword();

    public DatabaseManager(Context mContext)
    {
        this.mContext = mContext;

        maBaseSQLite = MySQLite.getInstance(mContext);
        this.open();
    }

    /**
     * The helper's getWritableDatabase returns its current handle, running onUpgrade first if the
     * stored version is older. A new handle is taken only when db differs from it, e.g. on the
     * first open, when db is null.
     */
    public void open()
    {
        // Only if not already opened ...
        if (db != maBaseSQLite.getWritableDatabase(password) ){
            db = maBaseSQLite.getWritableDatabase(password);
            db.rawExecSQL("PRAGMA cipher_memory_security = OFF");
        }
    }

    public void close()
    {
        // The handle comes from the shared helper, so closing it here affects every manager that
        // holds the same handle.
        db.close();
    }


    public ArrayList<String[]> getBooksList()
    {
        // SELECT * depends on the book table's first column being the id and its second being the
        // name.
        Cursor cursor = db.rawQuery("SELECT * FROM book ORDER BY bookid;", null);

        ArrayList<String[]> arrl = new ArrayList<>();
        while (cursor.moveToNext()) {
            int col0 = cursor.getInt(0);
            String col1 = cursor.getString(1);
            arrl.add(new String[]{String.valueOf(col0), col1});
        }

        cursor.close();
        return arrl;
    }

    public ArrayList<String[]> getChaptersList(int bookid)
    {
        // There is no ORDER BY, so chapters come back in whatever order the database returns them.
        Cursor cursor = db.rawQuery("SELECT chapterid, chapter FROM chapter WHERE bookid=" + bookid + ";", null);

        ArrayList<String[]> arrl = new ArrayList<>();
        while (cursor.moveToNext()) {
            int col0 = cursor.getInt(0);
            String col1 = cursor.getString(1);
            arrl.add(new String[]{String.valueOf(col0), col1});
        }

        cursor.close();
        return arrl;
    }

    public ArrayList<String[]> getTitlesList(int chapterid)
    {
        Cursor cursor = db.rawQuery("SELECT titleid, title FROM title WHERE chapterid=" + chapterid + ";", null);

        ArrayList<String[]> arrl = new ArrayList<>();
        while (cursor.moveToNext()) {
            int col0 = cursor.getInt(0);
            String col1 = cursor.getString(1);
            arrl.add(new String[]{String.valueOf(col0), col1});
        }

        cursor.close();
        return arrl;
    }

    public String getBook(int bookid)
    {
        Cursor cursor = db.rawQuery("SELECT book FROM book WHERE bookid=" + bookid + ";", null);

        // Defaults to an empty string, so an unknown bookid returns "" rather than null.
        String book = "";
        if (cursor.moveToNext()) {
            book = cursor.getString(0);
        }

        cursor.close();
        return book;
    }

    public String getChapter(int chapterid)
    {
        Cursor cursor = db.rawQuery("SELECT chapter FROM chapter WHERE chapterid=" + chapterid + ";", null);

        String chapter = "";
        if (cursor.moveToNext()) {
            chapter = cursor.getString(0);
        }

        cursor.close();
        return chapter;
    }

    public String getTitle(int titleid)
    {
        Cursor cursor = db.rawQuery("SELECT title FROM title WHERE titleid=" + titleid + ";", null);

        String title = "";
        if (cursor.moveToNext()) {
            title = cursor.getString(0);
        }

        cursor.close();
        return title;
    }

    public ArrayList<String[]> getText(int titleid)
    {
        ArrayList<String[]> arrl = new ArrayList<>();
        // Each row holds the three text columns of one entry, ordered by text_position. A NULL
        // column becomes a null array element.
        Cursor cursor = db.rawQuery("SELECT text_ar, text_ph, text_mg FROM text WHERE titleid=" + titleid + " ORDER BY text_position;", null);
        while (cursor.moveToNext()) {
            String col0 = cursor.getString(0);
            String col1 = cursor.getString(1);
            String col2 = cursor.getString(2);
            arrl.add(new String[]{col0, col1, col2});
        }

        cursor.close();
        return arrl;
    }


    /**
     * Runs three LIKE queries with the same bound argument and appends the results in the order
     * books, chapters, titles. Each row is tagged with its type.
     */
    public ArrayList<String[]> getFilteredSommaire(String s)
    {
        ArrayList<String[]> arrl = new ArrayList<>();
        // Le texte recherche est passe en parametre lie
        String[] args = new String[]{"%" + s + "%"};
        Cursor cursor_book = db.rawQuery("SELECT * FROM book WHERE book like ?;", args);

        while (cursor_book.moveToNext()) {
            int col0 = cursor_book.getInt(0);
            String col1 = cursor_book.getString(1);
            arrl.add(new String[]{"book", String.valueOf(col0), col1});
        }
        cursor_book.close();

        Cursor cursor_chapter = db.rawQuery("SELECT chapterid, chapter FROM chapter WHERE chapter like ?;", args);

        while (cursor_chapter.moveToNext()) {
            int col0 = cursor_chapter.getInt(0);
            String col1 = cursor_chapter.getString(1);
            arrl.add(new String[]{"chapter", String.valueOf(col0), col1});
        }
        cursor_chapter.close();

        Cursor cursor_title = db.rawQuery("SELECT titleid, title FROM title WHERE title like ?;", args);

        while (cursor_title.moveToNext()) {
            int col0 = cursor_title.getInt(0);
            String col1 = cursor_title.getString(1);
            arrl.add(new String[]{"title", String.valueOf(col0), col1});
        }

        cursor_title.close();
        return arrl;
    }


}
