/*
 * Turns a one-finger drag on a square view into D-pad key presses for a TrackpadListener. The
 * first pointer down sets an anchor. Once the finger moves past the touch slop, the gesture locks
 * into one of four directions and sends that key at once. RepeatHandler then resends the key at a
 * delay picked by how far the finger has dragged. Lifting the finger without a direction sends the
 * center key, or ends a hold if a long press has started. The touch methods and the handler share
 * direction, anchor and repeatDelay, and reset clears them.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import renlevia.wifi.sony.remote.activities.R;

public class TrackpadView extends View {

    /**
     * onKeyPressed receives KeyEvent D-pad codes; onHoldStart and onHoldEnd bracket a long press
     * made without dragging.
     */
    public interface TrackpadListener {
        public void onKeyPressed(int keyCode);
        public void onHoldStart();
        public void onHoldEnd();
    }

    private float startX, startY;
    private long startTime;
    private int touchSlop;
    /**
     * Kept squared so that onMove can compare squared distance and skip a square root.
     */
    private int touchSlopSquared;
    private int nearDistance, farDistance;
    private int nearDelay, midDelay, farDelay;
    /**
     * Zero means no repeat; the handler reschedules itself only while this is positive.
     */
    private int repeatDelay = 0;
    private int longPressTimeout;
    /**
     * Only this pointer drives the gesture; INVALID_POINTER_ID means none is tracked, so a second
     * finger is ignored until reset.
     */
    private int pointerId = MotionEvent.INVALID_POINTER_ID;
    private RepeatHandler handler;
    private boolean longPressFired = false;
    private TrackpadListener listener;
    // 0 = none, 1 = left, 2 = right, 3 = up, 4 = down
    private int direction = 0;
    /**
     * Limits vibration to one pulse per exit from the view's bounds.
     */
    private boolean vibrated = false;
    private Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    public TrackpadView(Context context, AttributeSet set) {
        super(context, set);

        final Resources res = context.getResources();
        touchSlop = res.getDimensionPixelSize(R.dimen.sony_touch_slop);
        touchSlopSquared = touchSlop * touchSlop;
        nearDistance = res.getDimensionPixelSize(R.dimen.sony_near_distance);
        farDistance = res.getDimensionPixelSize(R.dimen.sony_far_distance);
        nearDelay = res.getInteger(R.integer.sony_near_delay);
        midDelay = res.getInteger(R.integer.sony_mid_delay);
        farDelay = res.getInteger(R.integer.sony_far_delay);
        ViewConfiguration.get(context);
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        handler = new RepeatHandler();
    }

    /**
     * Returns the distance moved along the locked direction from the anchor. When the finger goes
     * backwards, the anchor follows it, so the result is never negative. For example, with
     * direction 2 and startX 100, x 80 moves the anchor to 80 and gives 0, and a later x 95 then
     * gives 15. Direction 0 gives 0.
     */
    private float computeDelta(float x, float y) {
        float ret = 0;
        switch (direction) {
            case 1:
                if (startX - x < 0) {
                    startX = x;
                }
                ret = startX - x;
                break;
            case 2:
                if (x - startX < 0) {
                    startX = x;
                }
                ret = x - startX;
                break;
            case 4:
                if (y - startY < 0) {
                    startY = y;
                }
                ret = y - startY;
                break;
            case 3:
                if (startY - y < 0) {
                    startY = y;
                }
                ret = startY - y;
                break;
        }
        return ret;
    }

    /**
     * Only the first pointer sets the anchor and start time; the time later decides whether a
     * still finger counts as a long press.
     */
    private void onPointerDown(MotionEvent ev) {
        if (pointerId == MotionEvent.INVALID_POINTER_ID) {
            final int actionIndex = ev.getActionIndex();
            final float x = ev.getX(actionIndex);
            final float y = ev.getY(actionIndex);
            pointerId = ev.getPointerId(actionIndex);
            startX = x;
            startY = y;
            startTime = getTime();
        }
    }

    private void onPointerMove(MotionEvent ev) {
        final int count = ev.getPointerCount();
        for (int i=0; i<count; i++) {
            if (ev.getPointerId(i) == pointerId) {
                onMove(ev.getX(i), ev.getY(i));
            }
        }
    }

    /**
     * Directional keys were already sent during the moves, so lifting sends a key only for a tap
     * or a hold.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        if (ev.getPointerId(actionIndex) == pointerId) {
            // Check for a non-repeating event
            if (direction == 0) {
                if (longPressFired) {
                    listener.onHoldEnd();
                }
                else {
                    listener.onKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER);
                }
            }
            reset();
        }
    }

    private long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Direction is chosen once and stays fixed until reset. With a slop of 8, a move of (6, 6)
     * gives 72 > 64, and since |6| >= |6| ties go horizontal, with dx >= 0 giving right (2).
     */
    private void onMove(float x, float y) {
        if (direction == 0) {
            final float deltaX = x - startX;
            final float deltaY = y - startY;
            if ((deltaX * deltaX) + (deltaY * deltaY) > touchSlopSquared) {
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    direction = deltaX >= 0 ? 2 : 1;
                }
                else {
                    direction = deltaY >= 0 ? 4 : 3;
                }
            }
        }
        // Handle movement
        final float delta = computeDelta(x, y);
        dispatchMovement(delta);
    }

    /**
     * A key is sent at once only when no repeat is pending; later moves just reschedule. In
     * direction 0 this is also the only point that can start a hold, so a still finger with no
     * move events never fires onHoldStart.
     */
    private void dispatchMovement(float delta) {
        if (!handler.hasMessages(0)) {
            // Time to dispatch the key press
            dispatchDirection(direction, getTime() - startTime > longPressTimeout);
        }
        // Reset or cancel the timer
        setTimer(delta);
    }

    private void dispatchDirection(int direction, boolean allowLongPress) {
        switch (direction) {
            case 2:
                listener.onKeyPressed(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case 1:
                listener.onKeyPressed(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case 3:
                listener.onKeyPressed(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case 4:
                listener.onKeyPressed(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case 0:
                if (allowLongPress && !longPressFired) {
                    listener.onHoldStart();
                    longPressFired = true;
                }
                break;
        }
    }

    private void vibrateOnce() {
        if (!vibrated) {
            vibrator.vibrate(100);
            vibrated = true;
        }
    }

    /**
     * Below the slop, repeating stops. Otherwise the delay comes from the distance bands: with
     * near 50 and far 150, a delta of 100 picks midDelay and a delta of 200 picks farDelay.
     */
    private void setTimer(float delta) {
        if (delta < touchSlop) {
            // No timer should be set - stop current timer
            repeatDelay = 0;
            handler.removeMessages(0);
        }
        else {
            // Timer should be set to a new delay
            repeatDelay = delta < nearDistance ? nearDelay : delta < farDistance ? midDelay : farDelay;
            handler.sendEmptyMessageDelayed(0, repeatDelay);
        }
    }

    /**
     * Called on lift, cancel and detach. It cancels queued repeats so no key fires after the
     * gesture ends; vibrated is left as it is.
     */
    public void reset() {
        pointerId = MotionEvent.INVALID_POINTER_ID;
        direction = 0;
        repeatDelay = 0;
        handler.removeMessages(0);
        longPressFired = false;
    }

    @Override
    protected void onAttachedToWindow() {
        // Keep the parents from intercepting the trackpad's touch events
        super.onAttachedToWindow();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing state here stops the handler from calling the listener after the view leaves
        // the window.
        reset();
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep width == height
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Both sides take the smaller measured size, so the view stays square.
        final int newSize = height < width ? height : width;
        setMeasuredDimension(newSize, newSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Falls through on purpose so that the first finger also runs onPointerDown.
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(ev);
                // Vibrate if out of bounds
                if (ev.getX() >= 0 && ev.getY() >=0 && ev.getX() < getWidth() && ev.getY() < getHeight()) {
                    vibrated = false;
                }
                else {
                    vibrateOnce();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            default:
                break;
        }
        // Always returns true to claim the whole gesture, including the moves and the lift.
        return true;
    }

    /**
     * Must be called before touches arrive, since listener is used without a null check.
     */
    public void setListener(TrackpadListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the looper of the thread that creates the view, so repeats run on that thread
     * alongside the touch handling.
     */
    private class RepeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Passing false means a repeat can never start a hold; it also drops any extra
                // queued messages before rescheduling one with the latest delay.
                dispatchDirection(direction, false);
                removeMessages(0);
                if (repeatDelay > 0) {
                    sendEmptyMessageDelayed(0, repeatDelay);
                }
            }
        }
    }
}
