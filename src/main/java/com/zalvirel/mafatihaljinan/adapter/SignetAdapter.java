/*
 * Lists bookmarks read from preferences as strings of the form titleid,position, showing each
 * title's name from the shared database. Tapping a row stores the title id and text position, then
 * opens LectureActivity. The remove button deletes the entry from preferences and from the
 * in-memory list together. Once the list is empty, it calls the host activity's onBackPressed.
 */
package com.zalvirel.mafatihaljinan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.LectureActivity;
import com.zalvirel.mafatihaljinan.MainActivity;
import com.zalvirel.mafatihaljinan.R;
import com.zalvirel.mafatihaljinan.helper.DatabaseManager;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class SignetAdapter extends RecyclerView.Adapter<SignetAdapter.MyViewHolder> {

    private ArrayList<String> listeSignets;
    private Context mContext;
    private DatabaseManager dbm;

    PrefsManager prefsManager;
    private Activity activity;

    public SignetAdapter(Activity activity) {
        mContext = activity.getApplicationContext();
        dbm = MainActivity.getDbm(mContext);
        prefsManager = new PrefsManager(mContext);
        listeSignets = prefsManager.getSignets();
        this.activity = activity;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txv_signet;
        private ImageButton btnRemoveSignet;

        MyViewHolder(View view) {
            super(view);
            txv_signet = view.findViewById(R.id.txv_signet);
            btnRemoveSignet = view.findViewById(R.id.btnRemoveSignet);
        }

        void display(String str) {
            // Example: "45,3" gives title 45 and position 3; an entry without a comma, or with
            // non-numeric parts, throws when bound.
            int titleid = Integer.parseInt(str.split(",")[0]);
            int txtPos = Integer.parseInt(str.split(",")[1]);

            txv_signet.setText(dbm.getTitle(titleid));

            btnRemoveSignet.setOnClickListener(v -> {
                // The row's current index, not one captured at bind time: a second tap on a row
                // being removed finds none.
                int index = getBindingAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                // Preferences are updated using the stored string itself, then the local list by
                // index, so both stay aligned; the range notification rebinds the rows from the
                // removed index onward.
                prefsManager.removeSignet(listeSignets.get(index));
                listeSignets.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, listeSignets.size());
                if (getItemCount() == 0) {
                    // This calls onBackPressed on the activity passed to the constructor, so an
                    // emptied list leaves by whatever that activity's back handling does.
                    activity.onBackPressed();
                }
            });

            itemView.setOnClickListener(v -> {
                prefsManager.setTitleId(titleid);
                prefsManager.setTextPosition(txtPos);
                Intent intent = new Intent(mContext,LectureActivity.class);
                // NEW_TASK is set because the intent is started from the application context
                // rather than the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return listeSignets.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signet, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.display(listeSignets.get(position));
    }
}
