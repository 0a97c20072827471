/*
 * Builds the SQL statements that bring an installed database up from an older version;
 * MySQLite.onUpgrade runs them.
 */
package com.zalvirel.mafatihaljinan.helper;

import java.util.ArrayList;

public class DbUpdater {

    public static ArrayList<String> getUpdateCmd(int oldv)
    {
        ArrayList<String> arr = new ArrayList<>();

        // A version below 2 gets both statements, and version 2 or later gets an empty list.
        if (oldv < 2) {
            arr.add("UPDATE text SET text_mg = replace(text_mg, 'mananatena', 'manantena') WHERE titleid=4 AND text_position=10;");
            arr.add("UPDATE text SET text_ar = 'وَأَقْرِرْ أَعْيُنَنا يَوْمَ لِقائِكَ بِرُؤْيَتِكَ وَأَخْرِجْ حُبَّ الدُّنْيا مِنْ قُلُوبِنا كَما فَعَلْتَ بِالصَّالِحِينَ مِنْ صَفْوَتِكَ وَالأَبْرارِ مِنْ خاصَّتِكَ' WHERE titleid=15 AND text_position=8;");
        }

            return arr;
    }
}
