/*
 * Draws a clickable orb whose colour follows start and stop and whose size follows the last sound
 * level; each setter stores its state and calls invalidate so onDraw repaints from it.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice button: a round orb marked "Mic", red while the TV listens, growing with the sound level
 * (0 to 100) the TV reports.
 */
public class SpeechOrbView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean listening;
    private int level;

    public SpeechOrbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void start() {
        listening = true;
        invalidate();
    }

    public void stop() {
        listening = false;
        // Resetting the level shrinks the orb back to its base size.
        level = 0;
        invalidate();
    }

    public void setSoundLevel(int level) {
        // Clamped to 0..100, so 150 is stored as 100 and -5 as 0.
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius runs from 60% to 100% of half the shorter side: in a 200x100 view, level 0
        // gives 30, 50 gives 40 and 100 gives 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (0.6f + 0.4f * level / 100f);
        paint.setColor(listening ? 0xFFE53935 : 0xFF757575);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2f);
        // Lowering the baseline by a sixth of the radius brings the text, sized at half the
        // radius, near the circle's centre.
        canvas.drawText("Mic", getWidth() / 2f, getHeight() / 2f + radius / 6f, paint);
    }
}
