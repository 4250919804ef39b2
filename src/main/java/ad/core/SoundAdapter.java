/*
 * Lists ten selectable sounds, marking the selected one and showing a pro badge on those still
 * locked. Unlock state starts with only index 0 open, is extended from saved ad-watch flags at
 * construction, and every bound row is opened for premium or ad-free users. Tapping the try area
 * asks MainActivity to play the sound; tapping the select area either selects it and redraws the
 * list or, when locked, hands off to MainActivity and reports an analytics event. The context must
 * be a MainActivity.
 */
package ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import app.util.AppUtils;
import app.util.PrefUtils;

import java.util.ArrayList;

public class SoundAdapter extends RecyclerView.Adapter {
    /**
     * Index into soundNames of the current sound; set by the constructor and changed afterwards
     * only by tapping an unlocked row.
     */
    public int selectedIndex=0;
    /**
     * Its order must match the unlocked list and the indices passed to playSound and
     * setSelectedSound.
     */
    public String [] soundNames={"牛铃音","轻琴音","电报音","架子鼓","中琴音","马林巴琴","木琴","啄木鸟","轻快板","重快板"};

    // Only the first sound is free; the others are unlocked by watching an ad
    public ArrayList<Boolean> unlocked = new ArrayList<Boolean>() {
        {
            add(true);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
        }
    };
    public Context context;
    public SoundAdapter(Context context,int sel)
    {
        this.context=context;
        this.selectedIndex=sel;
        loadUnlocked();
    }
    /**
     * Each pref key watchAdSoundN unlocks index N for N from 1 to 9; index 0 has no key since it
     * is open by default. Flags only turn true here, so an entry already opened in memory is never
     * locked again.
     */
    public final void loadUnlocked()
    {
        if(PrefUtils.getBoolean("watchAdSound1",false))
        {unlocked.set(1,true);}
        if(PrefUtils.getBoolean("watchAdSound2",false))
            unlocked.set(2,true);
        if(PrefUtils.getBoolean("watchAdSound3",false))
            unlocked.set(3,true);
        if(PrefUtils.getBoolean("watchAdSound4",false))
            unlocked.set(4,true);
        if(PrefUtils.getBoolean("watchAdSound5",false))
            unlocked.set(5,true);
        if(PrefUtils.getBoolean("watchAdSound6",false))
            unlocked.set(6,true);
        if(PrefUtils.getBoolean("watchAdSound7",false))
            unlocked.set(7,true);
        if(PrefUtils.getBoolean("watchAdSound8",false))
            unlocked.set(8,true);
        if(PrefUtils.getBoolean("watchAdSound9",false))
            unlocked.set(9,true);
    }
    @Override
    public long getItemId(int position) {
        // Position serves as a stable id because the list of sounds is fixed.
        return position;
    }

    @Override
    public int getItemCount() {
        return soundNames.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SoundViewHolder soundViewHolder=(SoundViewHolder)holder;
        // Unlocks rows only as they are bound and only in this in-memory list; nothing is written
        // to preferences.
        if(AppUtils.isPremiumOrAdFree())
        {
            unlocked.set(position,true);
        }
        soundViewHolder.nameText.setText(soundNames[position]);
        if(selectedIndex==position)
        {
            soundViewHolder.selectIcon.setImageResource(R.mipmap.icon_sound_s);
        }
        else
        {
            soundViewHolder.selectIcon.setImageResource(R.mipmap.icon_sound_n);
        }
        if(unlocked.get(position))
        {
            soundViewHolder.proText.setVisibility(View.INVISIBLE);
        }
        else {
            soundViewHolder.proText.setVisibility(View.VISIBLE);
        }
        soundViewHolder.tryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((MainActivity)context).playSound(position);
            }
        });
        soundViewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unlocked.get(position))
                {
                    // selectedIndex is updated before notifyDataSetChanged so the rebind moves the
                    // selected icon off the previous row.
                    selectedIndex=position;
                    ((MainActivity)context).setSelectedSound(position);
                    notifyDataSetChanged();
                }
                else
                {
                    ((MainActivity)context).onLockedSoundClicked(position);
                    // Locked taps leave selectedIndex unchanged.
                    AppUtils.reportEvent(context,"click_sound_no_free");
                }
            }
        });
        // Added alongside the click listener; SoundTouchListener returns false, so the tap still
        // reaches the click listener and plays the sound.
        soundViewHolder.tryLayout.setOnTouchListener(new SoundTouchListener(soundViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_select_mode with the adapter's context rather than the parent's;
        // attachToRoot stays false because RecyclerView attaches the row.
        View view= LayoutInflater.from(context).inflate(R.layout.item_select_mode,parent,false);
        return new SoundViewHolder(view);
    }
    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText,proText;
        public ImageView selectIcon,tryIcon;
        public ConstraintLayout selectLayout,tryLayout;
        public SoundViewHolder(View view){
            super(view);
            nameText=view.findViewById(R.id.tv_sound_name);
            selectIcon=view.findViewById(R.id.iv_sound_select);
            proText=view.findViewById(R.id.tv_two_pro);
            selectLayout=view.findViewById(R.id.csl_sound_select);
            tryLayout=view.findViewById(R.id.cl_try_sound);
            tryIcon=view.findViewById(R.id.iv_try_sound);
        }
    }

}
