/*
 * One shared, stateless cancel handler that dismisses whichever dialog was cancelled, so the
 * single INSTANCE can serve many dialogs.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelDismissListener implements DialogInterface.OnCancelListener {
    public static final DialogCancelDismissListener INSTANCE = new DialogCancelDismissListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
