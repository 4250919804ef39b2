/*
 * Inflates the fragment_setting layout through BaseFragment and does no further setup after the
 * view is created.
 */
package app.ui.beat;

import android.os.Bundle;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {

    }


}
