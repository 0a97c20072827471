/*
 * Binds rows of string arrays to a one-line list; tapping a row stores a selection in preferences
 * and opens the next screen. Without a filtered list, it loads the chapters of the given book from
 * its own DatabaseManager; with one, it shows those rows as given. Two-element rows are read as id
 * and chapter name. Three-element rows are read as type, id and title, and the type decides
 * whether a tap sets the book, chapter or title id and opens ChapitreActivity, TitreActivity or
 * LectureActivity.
 */
package com.zalvirel.mafatihaljinan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.ChapitreActivity;
import com.zalvirel.mafatihaljinan.LectureActivity;
import com.zalvirel.mafatihaljinan.R;
import com.zalvirel.mafatihaljinan.TitreActivity;
import com.zalvirel.mafatihaljinan.helper.DatabaseManager;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class ChapitreAdapter extends RecyclerView.Adapter<ChapitreAdapter.MyViewHolder> {

    private ArrayList<String[]> list;
    private Context mContext;
    private DatabaseManager dbm;

    public ChapitreAdapter(Context context, int bookid, ArrayList<String[]> filteredList) {
        mContext = context;
        dbm = new DatabaseManager(context);
        if (filteredList == null) list = dbm.getChaptersList(bookid);
        else list = filteredList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView txv_titre;

        public MyViewHolder(View view) {
            super(view);
            txv_titre = view.findViewById(R.id.txv_titre);
        }

        public void display(String[] sommaire) {
            // A PrefsManager is made on each bind, and the lambdas below capture it along with
            // this row's values, so a recycled holder gets listeners for its new row.
            PrefsManager prefs = new PrefsManager(mContext);
            // Example: {"12", "Name"} stores chapter 12, while {"title", "45", "Name"} stores
            // title 45 and its text. Any length other than 2 takes the three-field branch, so a
            // shorter row throws on index access, and a non-numeric id throws
            // NumberFormatException.
            if(sommaire.length == 2) {
                txv_titre.setText(sommaire[1]);
                itemView.setOnClickListener(view -> {
                    prefs.setChapterId(Integer.parseInt(sommaire[0]));
                    Intent intent = new Intent(mContext, TitreActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because mContext can be the application
                    // context, as TitreActivity passes during search, and starting an activity
                    // from a non-activity context needs it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                });
            } else {
                String type = sommaire[0];
                int id = Integer.parseInt(sommaire[1]);
                String title = sommaire[2];
                txv_titre.setText(title);
                // The type is compared exactly and case-sensitively against book, chapter and
                // title.
                if(type.equals("book")) {
                    itemView.setOnClickListener(view -> {
                        prefs.setBookId(id);
                        Intent intent = new Intent(mContext, ChapitreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                } else if(type.equals("chapter")) {
                    itemView.setOnClickListener(view -> {
                        prefs.setChapterId(id);
                        Intent intent = new Intent(mContext, TitreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                } else if(type.equals("title")) {
                    itemView.setOnClickListener(view -> {
                        prefs.setTitleId(id);
                        // Only the title branch stores the title text as well as its id.
                        prefs.setTitle(title);
                        Intent intent = new Intent(mContext, LectureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sommaire, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.display(list.get(position));
    }
}
