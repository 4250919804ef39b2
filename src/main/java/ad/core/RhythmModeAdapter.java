/*
 * Shows one icon cell per entry of ICONS, with the cell at selectPosition on the selected
 * background. The starting mark comes from the "rhythm_mode" preference. A tap passes the index to
 * activity.rhythmFragment, and only while "selectTop" reads 100 does it move the mark and redraw
 * all cells.
 */
package ad.core;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import app.util.PrefUtils;

/**
 * The rhythm-mode strip at the top of the home screen: the ten rhythm patterns. A tap asks the
 * rhythm fragment to switch; the strip marks the mode once the fragment has taken it.
 */
public class RhythmModeAdapter extends RecyclerView.Adapter<RhythmModeAdapter.Holder> {
    /**
     * Array order is strip order, and the array length is the item count, so adding an icon adds a
     * cell.
     */
    private static final int[] ICONS = {R.mipmap.icon_mode_one, R.mipmap.icon_mode_two, R.mipmap.icon_mode_three,
            R.mipmap.icon_mode_four, R.mipmap.icon_mode_five, R.mipmap.icon_mode_six, R.mipmap.icon_mode_seven,
            R.mipmap.icon_mode_eight, R.mipmap.icon_mode_nine, R.mipmap.icon_mode_ten};
    private final MainActivity activity;
    private int selectPosition;

    public RhythmModeAdapter(MainActivity activity) {
        this.activity = activity;
        // An unset preference reads as 0, and a stored value of 10 or more marks no cell.
        selectPosition = PrefUtils.getInt("rhythm_mode", 0);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(params);
        // Padding of an eighth of the cell size keeps the icon inside its background, for example
        // 18 px on a 144 px cell.
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.icon.setBackgroundResource(position == selectPosition ? R.drawable.bg_red_8 : R.drawable.bg_red_8_none);
        holder.icon.setOnClickListener(v -> {
            // The fragment is called first, so the check below already reads any "selectTop" value
            // that call stored.
            activity.rhythmFragment.selectRhythmMode(position);
            if (PrefUtils.getInt("selectTop", 100) == 100) {
                setSelectPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
