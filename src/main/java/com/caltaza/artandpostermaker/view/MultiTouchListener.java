/*
 * Keeps gesture state in fields from one event to the next. A first finger records its start point
 * and the current translation. A second finger switches to pinch mode, storing the finger
 * distance, angle, scale and rotation. Each move then applies either the drag offset or the scale
 * ratio and angle change, measured from those stored values. When one of two fingers lifts,
 * dragging restarts from the finger that stays down, so the view does not jump.
 */
package com.caltaza.artandpostermaker.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger (translation) and scales and rotates it with two
 * fingers. Touch points are mapped through the view's own matrix into its parent's coordinates,
 * so they do not shift while the view itself moves, scales or turns.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;

    private boolean pinching = false;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event is copied before it is transformed, so the caller's event keeps its own
        // coordinates. The finally block recycles the copy back to the pool.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());
        try {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pinching = false;
                    startDrag(view, ev, 0);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the second finger starts a pinch. A third finger leaves the stored
                    // start values alone, and the pinch keeps using pointers 0 and 1.
                    if (ev.getPointerCount() == 2) {
                        pinching = true;
                        startDistance = distance(ev);
                        startAngle = angle(ev);
                        startScale = view.getScaleX();
                        startRotation = view.getRotation();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pinching && ev.getPointerCount() >= 2) {
                        // Scaling is skipped when both fingers went down on one point, which
                        // avoids dividing by zero. For example, a start distance of 100, a start
                        // scale of 1.5 and a current distance of 200 give a scale of 3.0.
                        if (startDistance > 0) {
                            float scale = startScale * distance(ev) / startDistance;
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                        }
                        // The change in angle is added to the start rotation. A finger line at 10°
                        // at pinch start and 40° now turns the view 30° further.
                        view.setRotation(startRotation + angle(ev) - startAngle);
                    } else if (!pinching) {
                        // Translation is the start translation plus the finger's offset. A start
                        // translation of 10, down at x 50 and now at x 80 gives 40.
                        view.setTranslationX(startTranslationX + ev.getX(0) - downX);
                        view.setTranslationY(startTranslationY + ev.getY(0) - downY);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the lifting finger, so 2 means exactly one
                    // finger remains. Its index is whichever of 0 and 1 is not lifting.
                    if (ev.getPointerCount() == 2) {
                        // Dragging goes on with the finger that stays down.
                        pinching = false;
                        startDrag(view, ev, ev.getActionIndex() == 0 ? 1 : 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pinching = false;
                    break;
                default:
                    break;
            }
        } finally {
            ev.recycle();
        }
        // Returning true keeps MOVE and UP events coming for the rest of the gesture.
        return true;
    }

    private void startDrag(View view, MotionEvent ev, int pointerIndex) {
        downX = ev.getX(pointerIndex);
        downY = ev.getY(pointerIndex);
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(1) - ev.getX(0);
        float dy = ev.getY(1) - ev.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent ev) {
        // atan2 gives the direction of the line from pointer 0 to pointer 1, converted to degrees
        // in the range -180 to 180.
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
