package com.zalvirel.mafatihaljinan.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zalvirel.mafatihaljinan.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// ********************************************* Notes *********************************************
//  Cette classe contient tous les parametres d'utilisateur, notamment :
//
//  1) Titre
//  2) Derniere Position dans la lecture
//  ... etc

public class PrefsManager {

    /**
     * All values live in the private "userPrefs" file. apply() updates the in-memory values at
     * once and writes to disk later.
     */
    Context mContext;

    SharedPreferences userPrefs;

    public PrefsManager(Context context) {
        this.mContext = context;
        userPrefs = mContext.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
    }

    // Book ...
    public void setBookId(int bookid) {
        userPrefs.edit().putInt("bookid", bookid).apply();
    }
    public int getBookId() {
        // Returns 0 when no book has been chosen yet. The chapter and title getters follow the
        // same rule.
        return userPrefs.getInt("bookid", 0);
    }

    // Chapter ...
    public void setChapterId(int chapterId) {
        userPrefs.edit().putInt("chapterid", chapterId).apply();
    }
    public int getChapterId() {
        return userPrefs.getInt("chapterid", 0);
    }

    // Title
    public void setTitleId(int titleid) {
        userPrefs.edit().putInt("titleid", titleid).apply();
    }
    public int getTitleId() {
        return userPrefs.getInt("titleid", 0);
    }

    public void setLastTitleId(int last_titleid) {
        //  Description : Memoriser le titre courant comme dernier titre ...
        //  Return      : void ...
        userPrefs.edit().putInt("lastTitleid", userPrefs.getInt("titleid", 0)).apply();
    }
    public int getLastTitleId() {
        //  Return      : int ...
        return userPrefs.getInt("lastTitleid", 0);
    }

    // Nightmode
    public void setNightMode(boolean nightMode) {
        userPrefs.edit().putBoolean("nightmode", nightMode).apply();
    }
    public boolean getNightMode() {
        return userPrefs.getBoolean("nightmode", false);
    }

    // Font ...
    public void setFontId(int fontid) {
        userPrefs.edit().putInt("fontId", fontid).apply();
    }
    public int getFontId() {
        // Falls back to the al_qalam font resource id when no font is stored.
        return userPrefs.getInt("fontId", R.font.al_qalam);
    }

    // Position...
    public void setTextPosition(int textPosition){
        userPrefs.edit().putInt("textposition", textPosition).apply();
    }
    public int getTextPosition(){
        return userPrefs.getInt("textposition", 0);
    }

    public void removeTextPosition(){
        // Once the key is removed, getTextPosition falls back to 0.
        userPrefs.edit().remove("textposition").apply();
    }

    public void setLastLecturePosition(int position) {
        //  Description : On garde la derniere position de lecture
        //  Return      : void ...
        userPrefs.edit().putInt("lastLecturePosition", position).apply();
    }
    public int getLastLecturePosition() {
        //  Description : On cherche la derniere position de lecture
        //  Return      : int ...
        return userPrefs.getInt("lastLecturePosition", 0);
    }

    // Title
    public void setTitle(String title) {
        //  Description : Envoyer le Titre pour le titre de lecture activity ...
        //  Return      : void ...
        userPrefs.edit().putString("title", title).apply();
    }



    // Signets ...
    public void ajouterAuSignets(int fragmentIndex, int scrollPosition) {
        // Copie : le Set renvoye par getStringSet ne doit pas etre modifie
        Set<String> signets = new HashSet<>(userPrefs.getStringSet("signets", new HashSet<>()));
        // Each bookmark is stored as "fragmentIndex,scrollPosition", so 3 and 120 give "3,120".
        // Adding the same pair twice keeps a single entry.
        signets.add(fragmentIndex + "," + scrollPosition);
        userPrefs.edit().putStringSet("signets", signets).apply();

        Toast.makeText(mContext, mContext.getString(R.string.marque_ajoute_au_signet_marque_page), Toast.LENGTH_SHORT).show();

    }

    public ArrayList<String> getSignets() {
        // The order follows the set's iteration, not the order in which bookmarks were added.
        return new ArrayList<>(userPrefs.getStringSet("signets", new HashSet<>()));
    }

    // Supprimer les Signets ...
    public void removeSignet(String signet) {
        // Removed by value, because the set's order can differ from the caller's list. The
        // remaining entries are saved back as a whole new set.
        ArrayList<String> signets = getSignets();
        signets.remove(signet);
        userPrefs.edit().putStringSet("signets", new HashSet<>(signets)).apply();
    }

}
