/*
 * Reacts to server responses with code -7 by logging the user out with history, then either
 * sending them to login or ending the process. handle returns true only for -7 and false for any
 * other code. The dialogShowing flag is shared by handle and the dialog listener, so repeated -7
 * responses raise at most one dialog until it is answered.
 */
package com.galtevan.yyt.common;

import android.app.Activity;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.ActivityStackHelper;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.http.HttpHookHelper;
import com.galtevan.base.widget.dialog.MyAlertDialog;

public class UserPermissionChangedHandler implements HttpHookHelper.ErrorResponseHandler {

    /**
     * Set before the dialog opens and cleared only by the listener's confirm or cancel.
     */
    private boolean dialogShowing = false;

    @Override
    public <T extends BaseModel> boolean handle(T response) {

        boolean handled = false;
        if (response.getCode() == -7) {
            handled = true;
            showPermissionChangedDialog();
        }

        return handled;
    }

    private void showPermissionChangedDialog() {

        // A second -7 while the dialog is up does nothing except return true from handle.
        if (!dialogShowing) {
            dialogShowing = true;

            final Activity activity = ActivityStackHelper.getInstance().getTopActivity();
            // With no foreground activity there is nothing to host a dialog, so it logs out, shows
            // a toast and exits at once.
            if (activity == null) {
                AccountHelper.getInstance().logoutWithHistory();
                Toast.makeText(ApplicationHolder.getContext(), R.string.user_permission_changed_content, Toast.LENGTH_SHORT).show();
                System.exit(0);
                return;
            }

            // Both buttons log out; confirm routes to the login screen and finishes the current
            // activity, while cancel exits the process.
            MyAlertDialog.MyListener listener = new MyAlertDialog.MyListener() {
                @Override
                public void onConfirm() {
                    AccountHelper.getInstance().logoutWithHistory();
                    Router
                            .getRouteRequest()
                            .build("/common/LoginActivity")
                            .navigate();
                    activity.finish();
                    dialogShowing = false;
                }

                @Override
                public void onCancel() {
                    dialogShowing = false;
                    AccountHelper.getInstance().logoutWithHistory();
                    activity.finish();
                    System.exit(0);
                }
            };

            MyAlertDialog alertDialog = new MyAlertDialog(activity, R.string.user_permission_changed_content, listener);
            alertDialog.showTitle().setText(R.string.user_permission_changed_title);
            // Back presses and outside touches cannot dismiss it, so one of the two listener paths
            // always resets dialogShowing.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.showConfirmButton().setText(R.string.ok);
            alertDialog.show();
        }
    }
}
