package com.bridaro.dailyearn;

import android.app.Dialog;
import android.view.View;

// The quiz's waiting dialog's close: leaves the quiz until the wait is over.
class WaiterCloseListener implements View.OnClickListener {
    private final Math_Quiz activity;
    private final Dialog dialog;

    WaiterCloseListener(Math_Quiz activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
