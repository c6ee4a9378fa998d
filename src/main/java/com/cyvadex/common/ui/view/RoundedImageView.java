/*
 * Clips the image to a rounded rectangle that matches the view's current size; by default only the
 * top two corners are rounded.
 */
package com.cyvadex.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上方两角为圆角的图片
 */
public class RoundedImageView extends ImageView {
    private final Path path = new Path();
    private final float[] radii;

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 6, false);
    }

    RoundedImageView(Context context, AttributeSet attrs, int radiusDp, boolean all) {
        super(context, attrs);
        float r = radiusDp * getResources().getDisplayMetrics().density;
        float b = all ? r : 0;
        // Path.addRoundRect reads these eight values as x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so b only affects the bottom corners. For example, 6dp at
        // density 2 gives 12px.
        radii = new float[]{r, r, r, r, b, b, b, b};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
