// Stand-in for the scratch card layout (not served here), with the members the app calls:
// the listener, the scratch cover, enabling scratching, reveal and reset.
// The cover hides the children until a finger drags it away; the scratched share of the card is
// kept on a grid, reported in percent, and the card is done at DONE_PERCENT.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

/**
 * Custom XML attributes are not read here: the brush is fixed at 20 dp and the card completes at
 * 70 percent, where the real library lets the layout set such values.
 */
public class ScratchCardLayout extends FrameLayout {
    private static final int GRID = 20;
    private static final int DONE_PERCENT = 70;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Path scratchedPath = new Path();
    private final float brush;
    private ScratchListener listener;
    private Drawable cover;
    private boolean scratchable = true, revealed, started, done;
    private float lastX, lastY;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush = 20 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchDrawable(Drawable cover) {
        this.cover = cover;
        invalidate();
    }

    public void setScratchEnabled(boolean scratchable) {
        this.scratchable = scratchable;
    }

    public void revealScratch() {
        revealed = true;
        invalidate();
    }

    public void resetScratch() {
        java.util.Arrays.fill(scratched, false);
        scratchedPath.reset();
        revealed = started = done = false;
        scratchable = true;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scratchable && !revealed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchable || revealed) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            if (!started) {
                started = true;
                listener.onScratchStarted();
            }
        }
        float steps = Math.max(1, (float) Math.hypot(x - lastX, y - lastY) / (brush / 2));
        for (int i = 1; i <= steps; i++) {
            scratch(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
        }
        lastX = x;
        lastY = y;
        invalidate();
        int count = 0;
        for (boolean cell : scratched) if (cell) count++;
        int percent = count * 100 / scratched.length;
        listener.onScratchProgress(this, percent);
        if (percent >= DONE_PERCENT && !done) {
            done = true;
            listener.onScratchComplete();
        }
        return true;
    }

    private void scratch(float x, float y) {
        scratchedPath.addCircle(x, y, brush, Path.Direction.CW);
        float cellWidth = (float) getWidth() / GRID, cellHeight = (float) getHeight() / GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                if (Math.hypot((col + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= brush) {
                    scratched[row * GRID + col] = true;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (revealed || cover == null) return;
        canvas.save();
        canvas.clipOutPath(scratchedPath);
        cover.setBounds(0, 0, getWidth(), getHeight());
        cover.draw(canvas);
        canvas.restore();
    }
}
