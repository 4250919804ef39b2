/*
 * Stand-in, under the name the app calls, for the switch interface of FSwitchButton
 * (com.sd.lib.switchbutton), which no registry here serves.
 */
package app.switcher.widget.callback;

public interface SwitchView {

    void setChecked(boolean checked, boolean anim, boolean notifyCallback);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean isChecked, SwitchView switchView);
    }
}
