/*
 * Handles the play button of a Spin1 dialog. It closes the dialog, calls saveSpinOneCount(1),
 * shows an ad and the count against appConfig.maxSpins, then disables the play button. It then
 * starts a SpinCountdownTimer of spinDelaySeconds × 1000 ms with 1000 ms ticks; the carried points
 * are claimed only when that timer finishes.
 */
package com.bridaro.dailyearn;

import android.app.Dialog;
import android.view.View;

class SpinPlayClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Spin1 spin;
    final String points;

    SpinPlayClickListener(Spin1 spin, Dialog dialog, String points) {
        this.spin = spin;
        this.dialog = dialog;
        this.points = points;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.spin.session.saveSpinOneCount(1);
        this.spin.showAd();
        this.spin.spinCountView.setText(String.valueOf(this.spin.session.getSpinOneCount()) + "/" + this.spin.appConfig.maxSpins);
        this.spin.playButton.setClickable(false);
        this.spin.countDownTimer = new SpinCountdownTimer(this, this.spin.appConfig.spinDelaySeconds * 1000, 1000);
        this.spin.countDownTimer.start();
    }
}
