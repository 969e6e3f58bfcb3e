/*
 * Click handler for a Spin3 dialog button. It dismisses the dialog, adds one to the Spin3 count,
 * reloads server state and the count label, then locks the play button and starts a countdown of
 * the configured delay.
 */
package com.bridaro.dailyearn;

import android.app.Dialog;
import android.view.View;

class SpinClickListener implements View.OnClickListener {


    final Spin3 spin;
    private final Dialog dialog;
    final String value;

    SpinClickListener(Spin3 spin3, Dialog dialog, String value) {
        spin=spin3;
        this.dialog=dialog;
        this.value=value;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        spin.session.addSpin3Count(1);
        spin.loadSpinState();
        spin.spinCountView.setText(spin.session.getSpin3Count()+"/"+spin.appConfig.maxSpins);


        spin.playButton.setClickable(false);

        spin.countDownTimer= new SpinThreeCountdownTimer(this,spin.appConfig.spinDelaySeconds *1000,1000).start();
    }
}
