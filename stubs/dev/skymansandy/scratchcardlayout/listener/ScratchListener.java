// Stand-in for the scratch card library's listener: scratching started, how much is scratched off
// in percent, the card is done.
package dev.skymansandy.scratchcardlayout.listener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {
    void onScratchComplete();

    void onScratchProgress(ScratchCardLayout scratchCardLayout, int percent);

    void onScratchStarted();
}
