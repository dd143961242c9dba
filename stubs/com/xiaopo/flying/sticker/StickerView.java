// Stand-in for the sticker view library's StickerView (com.xiaopo.flying.sticker), written from
// the app's calls; not the library's code.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds, draws and edits stickers on top of its children. A touch on a sticker makes it current;
 * a touch on empty space clears the current sticker. Dragging moves the current sticker (kept in
 * the view when constrained). The icons sit on the current sticker's corners; a touch on one runs
 * its StickerIconEvent. A tap (no move beyond the touch slop) reports a click, and a second tap on
 * the same sticker within the double-tap timeout also reports a double tap. Locked: no icons, no
 * outline, touches pass through.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerDragFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerClicked(Sticker sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;

    private int mode = MODE_NONE;
    private BitmapStickerIcon activeIcon;
    private float downX;
    private float downY;
    private boolean moved;
    private PointF zoomCentre;
    private float zoomDistance;
    private float zoomAngle;
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    /** Adds the sticker, centres it (scaled down if larger than the view) and makes it current. */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            sticker.pendingCentre = true;
        }
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    private void centre(Sticker sticker) {
        sticker.pendingCentre = false;
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : stickers) {
                if (sticker.pendingCentre) {
                    centre(sticker);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            float[] c = currentSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.locate(c);
                icon.draw(canvas);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] corners = currentSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            icon.locate(corners);
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // In this stub only single-pointer actions are handled, and a second finger falls to the
        // default case and is ignored; unlike the sticker library's StickerView, which scales and
        // rotates the current sticker with two fingers, this view resizes a sticker only through
        // startZoom and zoomTo.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                activeIcon = findIcon(x, y);
                if (activeIcon != null) {
                    mode = MODE_ICON;
                    if (activeIcon.iconEvent != null) {
                        activeIcon.iconEvent.onActionDown(this, event);
                    }
                } else {
                    currentSticker = findSticker(x, y);
                    mode = currentSticker != null ? MODE_DRAG : MODE_NONE;
                    if (currentSticker != null) {
                        downMatrix.set(currentSticker.getMatrix());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == MODE_ICON && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionMove(this, event);
                } else if (mode == MODE_DRAG && moved && currentSticker != null) {
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrain(currentSticker);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionUp(this, event);
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    if (moved) {
                        if (listener != null) {
                            listener.onStickerDragFinished(currentSticker);
                        }
                    } else {
                        onTap(currentSticker, event.getEventTime());
                    }
                }
                mode = MODE_NONE;
                activeIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                activeIcon = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void onTap(Sticker sticker, long time) {
        boolean doubleTap = sticker == lastTapSticker
                && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapSticker = doubleTap ? null : sticker;
        lastTapTime = time;
        if (listener != null) {
            listener.onStickerClicked(sticker);
            if (doubleTap) {
                listener.onStickerDoubleTapped(sticker);
            }
        }
    }

    /** Keeps the sticker's bounding box inside the view, or its centre when it is larger. */
    private void constrain(Sticker sticker) {
        RectF box = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(box);
        float dx = 0;
        float dy = 0;
        if (box.width() <= getWidth()) {
            dx = box.left < 0 ? -box.left : box.right > getWidth() ? getWidth() - box.right : 0;
        } else {
            dx = box.centerX() < 0 ? -box.centerX() : box.centerX() > getWidth() ? getWidth() - box.centerX() : 0;
        }
        if (box.height() <= getHeight()) {
            dy = box.top < 0 ? -box.top : box.bottom > getHeight() ? getHeight() - box.bottom : 0;
        } else {
            dy = box.centerY() < 0 ? -box.centerY() : box.centerY() > getHeight() ? getHeight() - box.centerY() : 0;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    void removeCurrentSticker() {
        Sticker removed = currentSticker;
        if (removed == null) {
            return;
        }
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
    }

    void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.setFlipped(!currentSticker.isFlipped());
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
    }

    void startZoom(float x, float y) {
        if (currentSticker == null) {
            return;
        }
        downMatrix.set(currentSticker.getMatrix());
        zoomCentre = currentSticker.getMappedCentre();
        zoomDistance = (float) Math.hypot(x - zoomCentre.x, y - zoomCentre.y);
        zoomAngle = (float) Math.toDegrees(Math.atan2(y - zoomCentre.y, x - zoomCentre.x));
    }

    void zoomTo(float x, float y) {
        if (currentSticker == null || zoomCentre == null || zoomDistance == 0) {
            return;
        }
        // A floor on the distance keeps the sticker from collapsing to nothing.
        float distance = Math.max(10f, (float) Math.hypot(x - zoomCentre.x, y - zoomCentre.y));
        float angle = (float) Math.toDegrees(Math.atan2(y - zoomCentre.y, x - zoomCentre.x));
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(distance / zoomDistance, distance / zoomDistance, zoomCentre.x, zoomCentre.y);
        matrix.postRotate(angle - zoomAngle, zoomCentre.x, zoomCentre.y);
        invalidate();
    }

    void finishZoom() {
        zoomCentre = null;
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }
}
