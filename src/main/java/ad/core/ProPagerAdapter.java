/*
 * Pages through a list of ProBean images in a ViewPager, inflating one image page per position and
 * removing it when the pager discards that position.
 */
package ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import androidx.viewpager.widget.PagerAdapter;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.ProBean;

import java.util.ArrayList;
import java.util.List;

public class ProPagerAdapter extends PagerAdapter {
    public List<ProBean> items=new ArrayList<>();
    public Context context;
    public LayoutInflater inflater=null;
    public ProPagerAdapter(List<ProBean> items,Context context)
    {
        this.items=items;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view==obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned for this position.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       View view=inflater.inflate(R.layout.layout_pro_vp,null);
       ImageView img=view.findViewById(R.id.iv_pro_item);
        // getSrc is parsed as an integer and handed to Glide as a resource id; a non-numeric value
        // makes Integer.valueOf throw.
        Glide.with(context).load(Integer.valueOf(items.get(position).getSrc())).into(img);
        container.addView(view);
        return view;
    }
}
