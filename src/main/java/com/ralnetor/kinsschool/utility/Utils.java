/*
 * Shared UI helpers and message texts for the offer screens. They cover short toasts, an
 * indeterminate progress dialog that is already showing when returned, and a dismissal that leaves
 * a null or hidden dialog alone. The student id is read from the same preference file that
 * MainActivity checks for a teacher id.
 */
package com.ralnetor.kinsschool.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static final String no_internet = "No internet connection";
    public static final String loading = "Loading";
    public static final String please_wait = "Please wait..";
    /**
     * The tests compare alert messages with this exact text.
     */
    public static final String no_result = "No result found !";

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgress(Context context, String title, String message) {
        // The final true makes the dialog indeterminate. It is shown before being returned, so the
        // caller must keep it to dismiss it later.
        return ProgressDialog.show(context, title, message, true);
    }

    public static void dismissProgress(Context context, ProgressDialog progress) {
        // A null or already hidden dialog is skipped, so repeated calls do no harm.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    // the signed-in student's id, "" when nobody is signed in
    public static String getSharedPrefIsLogin(Activity activity) {
        return activity.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("id", "");
    }
}
