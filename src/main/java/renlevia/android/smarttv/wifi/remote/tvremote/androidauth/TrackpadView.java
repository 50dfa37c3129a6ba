/*
 * Turns one-finger touches on a square view into D-pad key presses and long-press events for a
 * TrackpadListener. onTouchEvent routes each action to onPointerDown, onPointerMove or
 * onPointerUp. Once the finger passes the touch slop, handleMove locks a direction, and axisDelta
 * measures how far the finger has gone along it. dispatchMove sends a key at once if no repeat is
 * pending, and setTimer has RepeatHandler repeat it faster the farther the finger travels. Anchor,
 * direction, repeat delay and the long-press flag are shared by these steps, and reset clears them
 * on up, cancel and detach. setListener must be called before touches arrive.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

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
     * Direction 0 means no axis has been chosen yet. A release in this state counts as a tap or as
     * the end of a long press.
     */
    private static final int LONG_PRESS_DIRECTION = 0;

    private static final int LEFT  = 1;
    private static final int RIGHT = 2;
    private static final int UP    = 3;
    private static final int DOWN  = 4;

    /**
     * Anchor of the gesture. axisDelta moves it back when the finger reverses, so the delta never
     * goes below zero.
     */
    private float downX;
    private float downY;
    private long downTime;

    private int touchSlop;
    /**
     * Compared against squared distance, so no square root is needed.
     */
    private int touchSlopSquared;

    private int shortRepeatDelay;
    private int mediumRepeatDelay;
    private int longRepeatDelay;

    private int mediumDistance;
    private int largeDistance;

    private int longPressTimeout;

    /**
     * 0 turns repeating off. RepeatHandler reschedules itself only while this is positive.
     */
    private int repeatDelay = 0;
    private RepeatHandler repeatHandler;

    /**
     * Only this pointer is tracked; other fingers are ignored until it lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Makes onLongPressStart fire at most once per gesture. On release it chooses between
     * onLongPressEnd and DPAD_CENTER.
     */
    private boolean longPressFired = false;

    /**
     * Set at most once per gesture, because handleMove picks an axis only while this is 0.
     */
    private int direction = 0;

    /**
     * Makes the 100 ms buzz happen once each time the pointer leaves the bounds. It is re-armed on
     * a move back inside.
     */
    private boolean vibrated = false;
    private Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    private TrackpadListener listener;

    private class RepeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches with immediate false, so a repeat never starts a long press.
            // removeMessages folds the extra messages that setTimer queues on each move into one
            // before rescheduling at the current delay.
            if (msg.what == 0) {
                dispatchDirection(direction, false);
                removeMessages(0);
                if (repeatDelay > 0) {
                    sendEmptyMessageDelayed(0, repeatDelay);
                }
            }
        }
    }

    /**
     * Example for RIGHT with downX 100: a move to 80 pulls downX to 80 and gives 0; a later move
     * to 130 gives 50.
     */
    private float axisDelta(float x, float y) {
        float d;
        switch (direction) {
            case RIGHT:
                if (x - downX < 0) {
                    downX = x;
                }
                d = x - downX;
                break;
            case LEFT:
                if (downX - x < 0) {
                    downX = x;
                }
                d = downX - x;
                break;
            case UP:
                if (downY - y < 0) {
                    downY = y;
                }
                d = downY - y;
                break;
            case DOWN:
                if (y - downY < 0) {
                    downY = y;
                }
                d = y - downY;
                break;
            default:
                d = 0.0f;
        }

        return d;
    }

    public TrackpadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources r = context.getResources();
        touchSlop = r.getDimensionPixelSize(R.dimen.sony_touch_slop);
        touchSlopSquared = touchSlop * touchSlop;

        mediumDistance = r.getDimensionPixelSize(R.dimen.sony_near_distance);
        largeDistance = r.getDimensionPixelSize(R.dimen.sony_far_distance);

        shortRepeatDelay = r.getInteger(R.integer.sony_near_delay);
        mediumRepeatDelay = r.getInteger(R.integer.sony_mid_delay);
        longRepeatDelay = r.getInteger(R.integer.sony_far_delay);

        ViewConfiguration.get(context);
        longPressTimeout = ViewConfiguration.getLongPressTimeout();

        repeatHandler = new RepeatHandler();
    }

    /**
     * Only the first finger down sets the anchor; a second finger is ignored while one is tracked.
     */
    private void onPointerDown(MotionEvent event) {
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            int pointerIndex = event.getActionIndex();
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);

            activePointerId = event.getPointerId(pointerIndex);
            downX = x;
            downY = y;
            downTime = getTime();
        }
    }

    private void onPointerMove(MotionEvent event) {
        int count = event.getPointerCount();
        // The tracked pointer is found by id, since its index can change between events.
        for (int i = 0; i < count; i++) {
            if (event.getPointerId(i) == activePointerId) {
                float x = event.getX(i);
                float y = event.getY(i);
                handleMove(x, y);
            }
        }
    }

    private void onPointerUp(MotionEvent event) {
        int upIndex = event.getActionIndex();
        int pointerId = event.getPointerId(upIndex);

        if (pointerId == activePointerId) {

            // After a directional drag, release sends no key; reset only stops the repeats.
            if (direction == LONG_PRESS_DIRECTION) {
                if (longPressFired) {
                    listener.onLongPressEnd();
                } else {
                    listener.onKeyPress(KeyEvent.KEYCODE_DPAD_CENTER);
                }
            }
            reset();
        }
    }

    private long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Example with slop 10: xd 8 and yd -7 give 113, which is over 100. |8| ≥ |7|, so the result
     * is RIGHT. On ties the horizontal axis wins.
     */
    private void handleMove(float x, float y) {
        if (direction == LONG_PRESS_DIRECTION) {
            float xd = x - downX;
            float yd = y - downY;
            float dist = xd * xd + yd * yd;
            if (dist > touchSlopSquared) {
                // Moved past the touch slop: pick the dominant axis
                if (Math.abs(xd) >= Math.abs(yd)) {
                    direction = xd >= 0 ? RIGHT : LEFT;
                } else {
                    direction = yd >= 0 ? DOWN : UP;
                }
            }
        }

        // While direction is still 0, axisDelta returns 0, so setTimer cancels repeats.
        // dispatchMove can still start a long press.
        float delta = axisDelta(x, y);
        dispatchMove(delta);
    }

    private void dispatchMove(float delta) {
        // A long press is detected only here. It needs a move event that arrives after
        // longPressTimeout; a finger that sends no moves never starts one.
        boolean immediate = !repeatHandler.hasMessages(0);
        if (immediate) {
            immediate = (getTime() - downTime) > longPressTimeout;
            dispatchDirection(direction, immediate);
        }

        setTimer(delta);
    }

    /**
     * The parameter shadows the field. RepeatHandler passes the field, and dispatchMove passes it
     * as well.
     */
    private void dispatchDirection(int direction, boolean immediate) {
        if (direction == 0) {
            if (immediate && !longPressFired) {
                listener.onLongPressStart();
                longPressFired = true;
            }
        } else {
            switch (direction) {
                case LEFT:
                    listener.onKeyPress(KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                case RIGHT:
                    listener.onKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;
                case UP:
                    listener.onKeyPress(KeyEvent.KEYCODE_DPAD_UP);
                    break;
                case DOWN:
                    listener.onKeyPress(KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
            }
        }
    }

    private void vibrateOnce() {
        if (!vibrated) {
            vibrator.vibrate(100);
            vibrated = true;
        }
    }

    /**
     * Example with slop 10, medium 50 and large 100: a delta of 5 stops repeats, 30 uses
     * shortRepeatDelay, 70 uses mediumRepeatDelay and 120 uses longRepeatDelay.
     */
    private void setTimer(float delta) {
        if (delta < touchSlop) {
            // No repeat
            repeatDelay = 0;
            repeatHandler.removeMessages(0);
        } else {
            int delay;
            if (delta < mediumDistance) {
                delay = shortRepeatDelay;
            } else if (delta < largeDistance) {
                delay = mediumRepeatDelay;
            } else {
                delay = longRepeatDelay;
            }
            repeatDelay = delay;
            repeatHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    /**
     * The anchor, downTime and vibrated are left as they are. The next down overwrites the anchor
     * and downTime.
     */
    public void reset() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        direction = 0;

        repeatDelay = 0;
        repeatHandler.removeMessages(0);

        longPressFired = false;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps a scrolling parent from taking over drags on the pad.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Squares the view to its smaller side: 400×600 becomes 400×400.
        int size = (width < height) ? width : height;
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            // There is no break here, so ACTION_DOWN also records the pointer after blocking
            // parent interception.
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(event);

                // getX() and getY() read pointer index 0, which is not always the tracked pointer.
                if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth() && event.getY() < getHeight()) {
                    vibrated = false;
                } else {
                    vibrateOnce();
                }
                break;
        }

        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    public interface TrackpadListener {
        void onKeyPress(int key);
        void onLongPressStart();
        void onLongPressEnd();
    }

    public void setListener(TrackpadListener listener) {
        this.listener = listener;
    }
}
