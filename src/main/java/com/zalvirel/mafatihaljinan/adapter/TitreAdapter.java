/*
 * Shows the titles of one chapter, or a set of search results, in a RecyclerView and opens the
 * matching screen on a tap. With no filtered list, it loads [titleid, title] pairs for the given
 * chapter from DatabaseManager. Search rows are [type, id, label] triples as built by
 * getFilteredSommaire. display() chooses the branch by array length, writes the chosen id, and the
 * title where relevant, to PrefsManager, and then starts the activity.
 */
package com.zalvirel.mafatihaljinan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.ChapitreActivity;
import com.zalvirel.mafatihaljinan.LectureActivity;
import com.zalvirel.mafatihaljinan.R;
import com.zalvirel.mafatihaljinan.TitreActivity;
import com.zalvirel.mafatihaljinan.helper.DatabaseManager;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class TitreAdapter extends RecyclerView.Adapter<TitreAdapter.MyViewHolder> {

    // ******************************************** Notes ********************************************
    // Cette classe gere les APPELS AUX ACTIVITES LIEES AU TITRE
    //
    // *****************************************************************************************************************************


    private Context mContext;

    /**
     * Used only by the constructor, to fetch the chapter's titles.
     */
    private DatabaseManager dbm;
    /**
     * Rows of length 2 are [titleid, title] and rows of length 3 are [type, id, label].
     */
    private ArrayList<String[]> list;

    // ******************************************* Constructeur *******************************************
    public TitreAdapter(Context mContext, int chapitreid, ArrayList<String[]> filteredList) {

        this.mContext = mContext;

        // Acceder a la BdD
        dbm = new DatabaseManager(mContext);

        // chapitreid is read only when filteredList is null and is ignored when a search list is
        // given. An unknown chapter id yields an empty list, so no rows are shown.
        if (filteredList == null) {
            // Afficher tous les items...
            list = dbm.getTitlesList(chapitreid);
        } else {
            // Afficher les items filtres...
            list = filteredList;
        }

    }


    // ****************************************** getItemCount() ******************************************
    @Override
    public int getItemCount() {
        // Never null after construction, since both constructor branches assign a list.
        return list.size();
    }

    // ****************************************** onCreateViewHolder() ******************************************
    @Override
    public TitreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate la vue...
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sommaire, parent, false);

        // Retourner le layout de notre item ...
        return new MyViewHolder(itemView);
    }


    // ****************************************** onBindViewHolder() ******************************************
    @Override
    public void onBindViewHolder(TitreAdapter.MyViewHolder holder, int position) {
        // ça c'est l'utilisateur qui glisse son doigt ...
        holder.display(list.get(position));
    }




    // ****************************** Classe MyViewHolder ******************************************
    // ****************************** Cette classe pour creer notre ViewHolder ******************************************
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder. The text is reset on each bind because holders are recycled.
         */
        private final TextView txv_titre;

        public MyViewHolder(View itemView) {
            super(itemView);

            txv_titre = itemView.findViewById(R.id.txv_titre);

        }

        /**
         * Sets the row label and a tap listener for this row. The listener captures this row's
         * values, so a recycled holder uses its newest binding.
         */
        public void display(String[] item) {

            PrefsManager pm = new PrefsManager(mContext);

            // Length 2 is a title row from getTitlesList, e.g. {"7", name}, and tapping it goes
            // straight to reading.
            if (item.length == 2) {
                // Appel depuis le TITRE ...

                txv_titre.setText( item[1] );
                itemView.setOnClickListener((v) -> {

                    // Both the id and the label are saved before LectureActivity starts, the same
                    // pair that the search branch for titles saves.
                    pm.setTitleId( Integer.parseInt(item[0]) );
                    pm.setTitle( item[1] );
                    Intent intent = new Intent ( mContext, LectureActivity.class );
                    // mContext may be a non-Activity context, which requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                });


            } else {

                // Appel depuis le FILTRE ...
                String type = item[0];
                // Parsed during bind so the id is ready as an int when the listener runs, e.g.
                // "12" becomes 12.
                int id = Integer.parseInt(item[1]);
                String titre = item[2];
                txv_titre.setText( titre );

                // Search results can mix types, so a title list can lead back to a book or chapter
                // screen. An unrecognized type sets no listener.
                if (type.equals("book")){
                    itemView.setOnClickListener((v) -> {

                        pm.setBookId( id );
                        Intent intent = new Intent ( mContext, ChapitreActivity.class );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    });
                } else if (type.equals("chapter")){
                    itemView.setOnClickListener((v) -> {

                        pm.setChapterId( id );
                        Intent intent = new Intent ( mContext, TitreActivity.class );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    });
                } else if (type.equals("title")) {
                    itemView.setOnClickListener((v) -> {

                        pm.setTitleId( id );
                        pm.setTitle( titre );
                        Intent intent = new Intent ( mContext, LectureActivity.class );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    });

                }


            } // else (item.length)

        }

    }

}
