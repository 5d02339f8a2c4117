/*
 * Draws the bitmap fitted to the view under a crop window that the user resizes at its edges and
 * corners. Unlike the library's view, a touch inside the window away from its edges starts no
 * drag, so the window cannot be moved as a whole.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image cropper library's CropImageView, which no registry serves. It shows the
 * bitmap fitted in the view with a crop window over it, the whole image at first, that the user
 * drags by its corners and edges; getCroppedImage() returns the pixels under the window.
 */
public class CropImageView extends View {

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private Bitmap bitmap;
    /** The crop window, in bitmap coordinates. */
    private final RectF window = new RectF();
    /** Maps bitmap coordinates to view coordinates. */
    private final Matrix fit = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean fixedAspectRatio;
    private float aspectRatio = 1;
    private int dragEdges;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            aspectRatio = window.width() / window.height();
        }
        updateFit();
        invalidate();
    }

    /** When fixed, dragging keeps the window's present width to height ratio. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // A fixed ratio here keeps whatever width to height ratio the window has now, unlike the
        // library, where the fixed ratio comes from setAspectRatio and is 1:1 by default.
        this.fixedAspectRatio = fixedAspectRatio;
        if (!window.isEmpty()) {
            aspectRatio = window.width() / window.height();
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = new Rect();
        window.round(crop);
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFit();
    }

    private void updateFit() {
        if (bitmap != null) {
            fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, fit, paint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF();
        fit.mapRect(image);
        fit.mapRect(shown, window);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, shown.top, paint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        fit.invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
        // the touch slop of 24dp, in bitmap units
        float slop = toBitmap.mapRadius(24 * getResources().getDisplayMetrics().density);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = 0;
                boolean acrossRows = y > window.top - slop && y < window.bottom + slop;
                boolean acrossColumns = x > window.left - slop && x < window.right + slop;
                if (acrossRows && Math.abs(x - window.left) < slop) dragEdges |= LEFT;
                else if (acrossRows && Math.abs(x - window.right) < slop) dragEdges |= RIGHT;
                if (acrossColumns && Math.abs(y - window.top) < slop) dragEdges |= TOP;
                else if (acrossColumns && Math.abs(y - window.bottom) < slop) dragEdges |= BOTTOM;
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges != 0) {
                    moveEdges(x, y, slop);
                    invalidate();
                }
                return true;
            default:
                dragEdges = 0;
                return true;
        }
    }

    private void moveEdges(float x, float y, float minSize) {
        RectF moved = new RectF(window);
        if ((dragEdges & LEFT) != 0) moved.left = Math.min(x, moved.right - minSize);
        if ((dragEdges & RIGHT) != 0) moved.right = Math.max(x, moved.left + minSize);
        if ((dragEdges & TOP) != 0) moved.top = Math.min(y, moved.bottom - minSize);
        if ((dragEdges & BOTTOM) != 0) moved.bottom = Math.max(y, moved.top + minSize);
        if (fixedAspectRatio) {
            if ((dragEdges & (LEFT | RIGHT)) != 0) {
                float height = moved.width() / aspectRatio;
                if ((dragEdges & TOP) != 0) moved.top = moved.bottom - height;
                else moved.bottom = moved.top + height;
            } else {
                moved.right = moved.left + moved.height() * aspectRatio;
            }
        }
        // a window that would leave the image keeps its last place
        if (moved.left >= 0 && moved.top >= 0 && moved.right <= bitmap.getWidth()
                && moved.bottom <= bitmap.getHeight()) {
            window.set(moved);
        }
    }
}
