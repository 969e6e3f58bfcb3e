package com.bridaro.dailyearn;

import android.app.Dialog;

// A spin game from Spin_Task: it plays like Spin_play, with its own count, and its win is paid
// through SpinClickListener.
public class Spin3 extends Spin_play {

    @Override
    protected int spinCount() {
        return session.getSpin3Count();
    }

    @Override
    protected void resetSpinCount() {
        session.addSpin3Count(-session.getSpin3Count());
    }

    @Override
    protected Dialog showWinDialog() {
        Dialog dialog = super.showWinDialog();
        dialog.findViewById(R.id.doubleid).setOnClickListener(new SpinClickListener(this, dialog, session.getSpinPoints()));
        return dialog;
    }
}
