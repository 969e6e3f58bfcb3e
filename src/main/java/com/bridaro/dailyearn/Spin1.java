package com.bridaro.dailyearn;

import android.app.Dialog;

// A spin game from Spin_Task: it plays like Spin_play, with its own count, and its win is paid
// through SpinPlayClickListener.
public class Spin1 extends Spin_play {

    @Override
    protected int spinCount() {
        return session.getSpinOneCount();
    }

    @Override
    protected void resetSpinCount() {
        session.saveSpinOneCount(-session.getSpinOneCount());
    }

    @Override
    protected Dialog showWinDialog() {
        Dialog dialog = super.showWinDialog();
        dialog.findViewById(R.id.doubleid).setOnClickListener(new SpinPlayClickListener(this, dialog, session.getSpinPoints()));
        return dialog;
    }
}
