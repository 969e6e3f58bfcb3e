package com.bridaro.dailyearn;

import android.app.Dialog;

// A spin game from Spin_Task: it plays like Spin_play, with its own count, and its win is paid
// through SpinTwoClickListener.
public class Spin2 extends Spin_play {

    @Override
    protected int spinCount() {
        return session.getSpinTwoCount();
    }

    @Override
    protected void resetSpinCount() {
        session.saveSpinTwoCount(-session.getSpinTwoCount());
    }

    @Override
    protected Dialog showWinDialog() {
        Dialog dialog = super.showWinDialog();
        dialog.findViewById(R.id.doubleid).setOnClickListener(new SpinTwoClickListener(this, dialog, session.getSpinPoints()));
        return dialog;
    }
}
