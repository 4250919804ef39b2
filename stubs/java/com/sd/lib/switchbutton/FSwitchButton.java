/*
 * Stand-in for FSwitchButton (com.sd.lib.switchbutton), which no registry here serves: a switch
 * that a tap toggles, green and "开" when on, grey and "关" when off, telling its callback.
 */
package com.sd.lib.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.switcher.widget.callback.SwitchView;

public class FSwitchButton extends TextView implements SwitchView {
    private boolean checked;
    private OnCheckedChangeCallback callback;

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(v -> setChecked(!checked, true, true));
        show();
    }

    @Override
    public void setChecked(boolean checked, boolean anim, boolean notifyCallback) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        show();
        if (changed && notifyCallback && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
    }

    @Override
    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    private void show() {
        setBackgroundColor(checked ? 0xFF2E9E5B : 0xFF8A8A8A);
        setText(checked ? "开" : "关");
    }
}
