package com.bridaro.dailyearn;

import android.content.DialogInterface;

// The login error dialog's OK: closes the loading dialog so the user can try again.
class OopsDialogListener implements DialogInterface.OnClickListener {
    private final Login_Activity activity;

    OopsDialogListener(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.progressDialog.dismiss();
    }
}
