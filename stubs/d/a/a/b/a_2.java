// Stand-in for the scratch card library's listener, under the letters the app calls:
// f() scratching started, a(layout, percent) how much is scratched off, e() the card is done.
package d.a.a.b;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface a_2 {
    void e();

    void a(ScratchCardLayout scratchCardLayout, int percent);

    void f();
}
