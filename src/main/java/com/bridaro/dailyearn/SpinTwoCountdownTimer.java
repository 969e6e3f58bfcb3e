/*
 * Counts down a spin's delay for Spin2, reached through its SpinTwoClickListener. Each tick writes
 * the remaining whole seconds on the play button; for example, 4500 ms left shows "Remaining : 4".
 * The finish re-enables the button, claims the listener's points under "Spin_Play2" and shows an
 * ad.
 */
package com.bridaro.dailyearn;

import android.os.CountDownTimer;

class SpinTwoCountdownTimer extends CountDownTimer {
    final SpinTwoClickListener listener;

    SpinTwoCountdownTimer(SpinTwoClickListener spinTwoClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = spinTwoClickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.listener.spin.playButton.setText("Remaining : " + (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        this.listener.spin.playButton.setClickable(true);
        this.listener.spin.playButton.setText("Play Spin");
        this.listener.spin.claimPoints(this.listener.points, "Spin_Play2");
        this.listener.spin.showAd();
    }
}
