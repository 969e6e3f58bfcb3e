/*
 * Countdown for a spin button. Each tick shows the seconds left on the play button. When it
 * finishes, it re-enables the button, claims the listener's value as "Spin_Play3" and shows an ad.
 */
package com.bridaro.dailyearn;

import android.os.CountDownTimer;

class SpinThreeCountdownTimer extends CountDownTimer {
    private final SpinClickListener spinClickListener;

    SpinThreeCountdownTimer(SpinClickListener spinClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.spinClickListener=spinClickListener;
    }

    @Override
    public void onFinish() {
        spinClickListener.spin.playButton.setClickable(true);
        spinClickListener.spin.playButton.setText(  "Play Spin");

        spinClickListener.spin.claimPoints(spinClickListener.value,"Spin_Play3");
        spinClickListener.spin.showAd();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows 4.
        spinClickListener.spin.playButton.setText("Remaining : "+millisUntilFinished/1000);
    }
}
