/*
 * Shows up to ten history records in a RecyclerView, each row giving a formatted time, a BPM value
 * and either a beat count or a rhythm mode icon. updateRecords reverses the supplied list so its
 * last entry becomes row 0, and startPlaying and stopPlaying toggle a flag that only row 0
 * reflects with a pause icon. Row taps and play-button taps are forwarded to the hosting context,
 * which is cast to MainActivity, and both kinds of tap share one 500 ms click guard.
 */
package ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryRecord;

import app.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by updateRecords; getItemCount caps what is shown at ten rows even when
     * this list holds more.
     */
    public List<HistoryRecord> records;
    public Context context;
    /**
     * True while the top record is playing; read in onBindViewHolder for row 0 and passed on when
     * row 0's play button is tapped.
     */
    public boolean playing=false;
    public HistoryAdapter(Context context,List<HistoryRecord> records)
    {
        this.context=context;
        this.records=records;
    }
    public void updateRecords(List<HistoryRecord> records)
    {
       // The list is reversed in place, so the caller's own list changes order too; passing the
       // same list twice flips it back to its first order.
       this.records=records;
       Collections.reverse(records);
       notifyDataSetChanged();
    }
    public void startPlaying()
    {
        playing=true;
        notifyDataSetChanged();
    }
    public void stopPlaying()
    {
        if(records==null)
            return;
        playing=false;
        notifyDataSetChanged();
    }
 @Override
    public int getItemCount() {
        // Show at most the ten latest records
        if(records.size()>10)
            return 10;
        return records.size();
    }
 public final int getModeIcon(int sel)
 {
     // Starts as the first mode icon, so any sel outside 0 to 9, such as -1 or 12, falls back to
     // mode one; sel 3 gives icon_mode_four.
     int icon=R.mipmap.icon_mode_one;
     switch (sel)
     {
         case 0:
         {
             icon=R.mipmap.icon_mode_one;
             break;
         }
         case 1:
         {
             icon=R.mipmap.icon_mode_two;
             break;
         }
         case 2:
         {
             icon=R.mipmap.icon_mode_three;
             break;
         }
         case 3:
         {
             icon=R.mipmap.icon_mode_four;
             break;
         }
         case 4:
         {
             icon=R.mipmap.icon_mode_five;
             break;
         }
         case 5:
         {
             icon=R.mipmap.icon_mode_six;
             break;
         }
         case 6:
         {
             icon=R.mipmap.icon_mode_seven;
             break;
         }
         case 7:
         {
             icon=R.mipmap.icon_mode_eight;
             break;
         }
         case 8:
         {
             icon=R.mipmap.icon_mode_nine;
             break;
         }
         case 9:
         {
             icon=R.mipmap.icon_mode_ten;
             break;
         }
     }
     return icon;
 }
/**
 * Shared by every row and by both the row and play-button listeners, so a tap anywhere within 500
 * ms of the last accepted tap is dropped.
 */
public long lastClickTime=0;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       HistoryViewHolder historyHolder=(HistoryViewHolder) holder;
       historyHolder.timeText.setText(AppUtils.reformatDate(records.get(position).getTime()));
       historyHolder.bpmText.setText(records.get(position).getBpm());
       // Throws if getBeatsSchema returns null; any value other than "1" is shown as a rhythm mode.
       if(records.get(position).getBeatsSchema().equals("1"))
       {
           historyHolder.rhythmIcon.setVisibility(View.INVISIBLE);
           historyHolder.beatLayout.setVisibility(View.VISIBLE);
           // select is stored as a numeric string and shown one-based, so "3" is displayed as "4";
           // a non-numeric value makes Integer.valueOf throw.
           historyHolder.beatsText.setText((Integer.valueOf(records.get(position).getSelect())+1)+"");
       }
       else
       {
           historyHolder.rhythmIcon.setVisibility(View.VISIBLE);
           historyHolder.beatLayout.setVisibility(View.INVISIBLE);
           historyHolder.rhythmIcon.setImageResource(getModeIcon(Integer.valueOf(records.get(position).getSelect())));
       }
       // Only the top row can show the pause icon; every other row is set back to play so a
       // recycled view does not keep an old icon.
       if(position==0&&playing)
       {  historyHolder.playIcon.setImageResource(R.mipmap.icon_pause);
       }
       else
       {
           historyHolder.playIcon.setImageResource(R.mipmap.icon_play);
       }
       historyHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Ignore clicks within 500 ms of the previous one
               if(System.currentTimeMillis()-lastClickTime<500)
               {
                 return;
               }
               lastClickTime=System.currentTimeMillis();
               ((MainActivity)context).onHistorySelected(records.get(position));
           }
       });
       historyHolder.playLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(System.currentTimeMillis()-lastClickTime<500)
               {
                   return;
               }
               lastClickTime=System.currentTimeMillis();
               // Row 0 passes the live playing flag so MainActivity can tell a pause from a start;
               // any other row always passes false.
               if(position==0)
               {
                 ((MainActivity)context).onHistoryItemClicked(records.get(position),playing);
               }
               else {
                   ((MainActivity)context).onHistoryItemClicked(records.get(position),false);
               }
           }
       });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history,parent,false);
        return new HistoryViewHolder(v);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout,playLayout;
        public ImageView rhythmIcon,playIcon;
        public TextView timeText,beatsText,bpmText;
        public LinearLayout beatLayout;
        public HistoryViewHolder(View v)
        {
            super(v);
            itemLayout=v.findViewById(R.id.cl_history_item);
            rhythmIcon=v.findViewById(R.id.iv_history_rhy);
            timeText=v.findViewById(R.id.tv_history_time);
            beatLayout=v.findViewById(R.id.ll_history_beat);
            beatsText=v.findViewById(R.id.tv_history_beats);
            bpmText=v.findViewById(R.id.tv_history_bpm);
            playLayout=v.findViewById(R.id.cl_history_play);
            playIcon=v.findViewById(R.id.iv_history_play);
        }
    }
}
