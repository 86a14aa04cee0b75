/*
 * Static helpers that build and show ready-made dialogs in one call. The showConfirm overloads
 * open a MessageDialog with a message and a listener, and optionally a title. The showTip
 * overloads open a MessageDialog that cannot be cancelled and has no cancel button. showOK,
 * showWarning and showError open a TipsDialog with a finish, warning or error icon. The
 * one-argument forms of showOK and showError pass a no-op dismiss listener, while showWarning
 * attaches none. Each call creates a new builder and shows it at once, and no dialog is returned
 * to the caller.
 */
package com.pridalin.thickness.other;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.ui.dialog.MessageDialog;
import com.pridalin.thickness.ui.dialog.TipsDialog;

/************************
 *    一些常用的弹出框
 *************************/

public class DialogUtils {

    //问题对话框
    public static void showConfirm(Context context, String msg, MessageDialog.OnListener listener) {
        new MessageDialog.Builder(context)
                .setMessage(msg)
                .setListener(listener)
                .show();
    }

    /**
     * resMsg is a string resource id, not literal text.
     */
    public static void showConfirm(Context context, int resMsg, MessageDialog.OnListener listener) {
        new MessageDialog.Builder(context)
                .setMessage(resMsg)
                .setListener(listener)
                .show();
    }

    public static void showConfirm(Context context, int resTitle, int resMsg, MessageDialog.OnListener listener) {
        new MessageDialog.Builder(context)
                .setTitle(resTitle)
                .setMessage(resMsg)
                .setListener(listener)
                .show();
    }


    public static void showTip(Context context, int resMsg) {
        new MessageDialog.Builder(context)
                .setMessage(resMsg)
                .setCancelable(false)
                .setCancel(null)
                .show();
    }

    public static void showTip(Context context, int resTitle, MessageDialog.OnListener listener) {
        // The given id fills the message; no title is set on this dialog.
        new MessageDialog.Builder(context)
                .setMessage(resTitle)
                .setCancelable(false)
                .setCancel(null)
                .setListener(listener)
                .show();
    }

    //提示对话框
    public static void showOK(Context context, int resMsg) {
        // Delegates with an empty lambda so callers that do not care about dismissal can skip the
        // listener.
        showOK(context, resMsg, dialog -> {
        });
    }

    public static void showOK(Context context, int resMsg, BaseDialog.OnDismissListener listener) {
        new TipsDialog.Builder(context)
                .setIcon(R.drawable.tips_finish_ic)
                .setMessage(resMsg)
                .addOnDismissListener(listener)
                .show();
    }


    public static void showWarning(Context context, int resMsg) {
        new TipsDialog.Builder(context)
                .setIcon(R.drawable.tips_warning_ic)
                .setMessage(resMsg)
                .show();
    }

    public static void showError(Context context, int resMsg) {
        showError(context, resMsg, dialog -> {
        });
    }

    public static void showError(Context context, int resMsg, BaseDialog.OnDismissListener listener) {
        new TipsDialog.Builder(context)
                .setIcon(R.drawable.tips_error_ic)
                .setMessage(resMsg)
                .addOnDismissListener(listener)
                .show();
    }
}
