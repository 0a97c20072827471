/*
 * Displays the passages of the title whose id is stored in preferences; each row holds Arabic,
 * phonetic and translation text loaded from the shared database. Display settings come through the
 * constructor and are applied in every holder: font, per-language text sizes, which languages to
 * show and night mode. No setters exist, so changing them means building a new adapter. A long
 * press opens a dialog to bookmark the passage by title id and 1-based position, or to share or
 * copy its combined text. Every bind also calls back into the activity's setDerniereLecture.
 */
package com.zalvirel.mafatihaljinan.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirel.mafatihaljinan.LectureActivity;
import com.zalvirel.mafatihaljinan.MainActivity;
import com.zalvirel.mafatihaljinan.R;
import com.zalvirel.mafatihaljinan.helper.DatabaseManager;
import com.zalvirel.mafatihaljinan.helper.PrefsManager;

import java.util.ArrayList;

public class LectureAdapter extends RecyclerView.Adapter<LectureAdapter.MyViewHolder> {
    private LectureActivity activity;
    private Context mContext;
    private DatabaseManager dbm;
    private ArrayList<String[]> list;
    private boolean showArabic, showTraduction, showPhonetic, nightMode;
    private int textSizeAr, textSizeMg, textSizePh;
    private int titleid;
    private int fontid;
    private PrefsManager prefs;

    public LectureAdapter(LectureActivity lectureActivity, int fontid, boolean showArabic, boolean showTraduction, boolean showPhonetic, int textSizeAr, int textSizeMg, int textSizePh, boolean nightMode, TextView grand_titre) {
        activity = lectureActivity;
        mContext = lectureActivity.getApplicationContext();
        // The passage list and the header are loaded once here from the stored title id;
        // grand_titre is written only in the constructor and is not kept.
        dbm = MainActivity.getDbm(mContext);
        prefs = new PrefsManager(mContext);
        titleid = prefs.getTitleId();
        list = dbm.getText(titleid);
        this.showArabic = showArabic;
        this.showPhonetic = showPhonetic;
        this.showTraduction = showTraduction;
        this.textSizeAr = textSizeAr;
        this.textSizeMg = textSizeMg;
        this.textSizePh = textSizePh;
        this.nightMode = nightMode;
        this.fontid = fontid;
        grand_titre.setText(dbm.getTitle(titleid));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txv_ar, txv_mg, txv_ph;
        private ColorStateList mgColors, phColors;

        public MyViewHolder(View view) {
            super(view);
            // Below API 17, the layout's alternate txv_ar2 is used and no custom font is applied;
            // from API 17 on, txv_ar gets the font chosen by fontid. Whichever view is unused is
            // hidden.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.findViewById(R.id.txv_ar).setVisibility(View.GONE);
                txv_ar = view.findViewById(R.id.txv_ar2);
                txv_ar.setTextSize(textSizeAr);
            } else {
                txv_ar = view.findViewById(R.id.txv_ar);
                view.findViewById(R.id.txv_ar2).setVisibility(View.GONE);
                txv_ar.setTextSize(textSizeAr);
                // The font is applied after the base size because some fonts replace that size
                // with a larger one.
                setFontArabic();
            }
            txv_ph = view.findViewById(R.id.txv_ph);
            txv_mg = view.findViewById(R.id.txv_mg);

            txv_mg.setTextSize(textSizeMg);
            txv_ph.setTextSize(textSizePh);
            // The layout's original color lists are kept so each day-mode bind can undo a color
            // swap that an earlier bind of this recycled holder may have applied.
            mgColors = txv_mg.getTextColors();
            phColors = txv_ph.getTextColors();
        }

        public void display(String[] dua, boolean showArab, boolean showTrad, int position) {

            // Each row is {arabic, phonetic, translation}. A null entry hides its view, and the
            // show flags below can only hide more, never reveal a null field.
            String ar = dua[0];
            String ph = dua[1];
            String mg = dua[2];

            txv_ar.setVisibility(ar == null ? View.GONE : View.VISIBLE);
            txv_ph.setVisibility(ph == null ? View.GONE : View.VISIBLE);
            txv_mg.setVisibility(mg == null ? View.GONE : View.VISIBLE);

            txv_ar.setText(ar);
            txv_ph.setText(ph);

            txv_mg.setText(mg);

            if (!showArab) {
                txv_ar.setVisibility(View.GONE);
            }
            if (!showTrad) {
                txv_mg.setVisibility(View.GONE);
            }
            // Phonetic visibility reads the adapter field directly, while Arabic and translation
            // use the arguments from onBindViewHolder, which carry the same field values.
            if (!showPhonetic) {
                txv_ph.setVisibility(View.GONE);
            }

            if (nightMode) {
                int color = ContextCompat.getColor(mContext, R.color.colorBgSombre);
                itemView.findViewById(R.id.duaLayout).setBackgroundColor(color);
                txv_ar.setTextColor(Color.WHITE);
                txv_mg.setTextColor(Color.WHITE);
                txv_ph.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextNuit));
                // When phonetic is hidden but Arabic shows, the translation takes the phonetic
                // view's colors; when Arabic and translation are both hidden, the phonetic takes
                // the Arabic view's colors. Example: in night mode with phonetic off, the
                // translation turns colorTextNuit instead of white.
                if (txv_ph.getVisibility() == View.GONE && (txv_ar.getVisibility() == View.VISIBLE)) {
                    txv_mg.setTextColor(txv_ph.getTextColors());
                }
                if (txv_ar.getVisibility() == View.GONE && txv_mg.getVisibility() == View.GONE) {
                    txv_ph.setTextColor(txv_ar.getTextColors());
                }
            } else {
                // Restoring the saved lists first means the swaps below start from the layout's
                // colors rather than from a previous row's.
                txv_mg.setTextColor(mgColors);
                txv_ph.setTextColor(phColors);
                if (txv_ph.getVisibility() == View.GONE && (txv_ar.getVisibility() == View.VISIBLE)) {
                    txv_mg.setTextColor(txv_ph.getTextColors());
                }
                if (txv_ar.getVisibility() == View.GONE && txv_mg.getVisibility() == View.GONE) {
                    txv_ph.setTextColor(txv_ar.getTextColors());
                }
            }
            itemView.setOnLongClickListener(v -> {
                // position + 1 makes the bookmark position 1-based, using the position captured at
                // bind time; returning false reports the long press as not consumed.
                showMenu(titleid, position + 1);
                return false;
            });
            // This runs on every bind, so scrolling calls it once for each row that gets bound.
            activity.setDerniereLecture();
        }

        private void setFontArabic() {
            Typeface tf = ResourcesCompat.getFont(mContext,fontid);

            txv_ar.setTypeface(tf);

            // Per-font adjustments: zekr gets extra line spacing (add 1.9, multiplier 1.5) and 10
            // px of bottom padding; pdms_saleem and trada are set 5 above textSizeAr, so 22
            // becomes 27; roboto gets spacing 1.2 and 1.2.
            if (fontid == R.font.zekr) {
                txv_ar.setLineSpacing(1.9f, 1.5f);
                txv_ar.setPadding(0, 0, 0, 10);
            } else if (fontid == R.font.pdms_saleem) {
                txv_ar.setTextSize(textSizeAr + 5);
            } else if (fontid == R.font.roboto) {
                txv_ar.setLineSpacing(1.2f, 1.2f);
            } else if (fontid == R.font.trada) {
                txv_ar.setTextSize(textSizeAr + 5);
            }
        }

        private void showMenu(int titleid, int position) {
            Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(true);
            d.setContentView(R.layout.dialog_options);
            // The text is taken from all three views even when they are hidden; a null field was
            // set as empty text, which leaves an empty segment between the separators, and the
            // title name ends it in parentheses.
            String text = txv_ar.getText() + "\n \n" + txv_ph.getText() + "\n \n" + txv_mg.getText() + "\n \n(" + dbm.getTitle(titleid) + ")";
            View.OnClickListener signetOnClickListener = v -> {
                prefs.ajouterAuSignets(titleid, position);
                d.dismiss();
            };

            View.OnClickListener partagerOnClickListener = v -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                // The chooser is given no title, and NEW_TASK is needed because mContext is the
                // application context.
                Intent shareIntent = Intent.createChooser(intent, null);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(shareIntent);
                d.dismiss();
            };

            View.OnClickListener copierOnClickListener = v -> {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("dua", text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, mContext.getString(R.string.copie), Toast.LENGTH_SHORT).show();
                d.dismiss();
            };

            d.findViewById(R.id.btnAjouterAuSignet).setOnClickListener(signetOnClickListener);
            d.findViewById(R.id.btnPartager).setOnClickListener(partagerOnClickListener);
            d.findViewById(R.id.btnCopierPresse).setOnClickListener(copierOnClickListener);

            d.show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecture, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.display(list.get(position), showArabic, showTraduction, position);
    }
}
