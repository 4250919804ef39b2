/*
 * Shows sixteen square text cells labelled 1 to 16, and one of them carries the selected
 * background. The constructor picks the first marked cell from the number of saved HistoryInfo
 * rows. A tap passes the zero-based index to activity.beatModeFragment. Then, depending on the
 * "selectTop" preference, setSelectPosition moves the mark and redraws every cell.
 */
package ad.core;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.litepal.LitePal;

import app.util.PrefUtils;

/**
 * The beat-count strip at the top of the home screen: bars of 1 to 16 beats. A tap asks the beat
 * fragment to rebuild the bar; the strip marks the count once the fragment has taken it.
 */
public class BeatCountAdapter extends RecyclerView.Adapter<BeatCountAdapter.Holder> {
    private static final int COUNTS = 16;
    private final MainActivity activity;
    private int selectPosition;

    public BeatCountAdapter(MainActivity activity) {
        this.activity = activity;
        // Each saved row is one beat, so the row count minus one is the index to mark. Four rows
        // mark the cell labelled 4 (index 3), and zero rows still mark index 0, not -1.
        selectPosition = Math.max(0, LitePal.findAll(HistoryInfo.class).size() - 1);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Rebinding every cell is what clears the background of the cell marked before.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margins are a sixth of the cell size: a 144 px icon size gives 24 px on each side.
        params.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.count.setText(String.valueOf(position + 1));
        // Only the cell whose index equals selectPosition gets bg_red_8, so a value outside 0 to
        // 15 leaves every cell unmarked.
        holder.count.setBackgroundResource(position == selectPosition ? R.drawable.bg_red_8 : R.drawable.bg_red_8_none);
        holder.count.setOnClickListener(v -> {
            activity.beatModeFragment.selectBeats(position, true);
            // This check runs after selectBeats, so it sees any value that call stored. An unset
            // "selectTop" reads as 100 and lets the mark move; any other value leaves the mark
            // where it was.
            if (PrefUtils.getInt("selectTop", 100) == 100) {
                setSelectPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COUNTS;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView count;

        Holder(TextView count) {
            super(count);
            this.count = count;
        }
    }
}
