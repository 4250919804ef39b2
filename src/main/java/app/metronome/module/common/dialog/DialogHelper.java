/*
 * Builds a LoadingDialog with the given message but does not show it.
 */
package app.metronome.module.common.dialog;

import android.content.Context;

public class DialogHelper {

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
