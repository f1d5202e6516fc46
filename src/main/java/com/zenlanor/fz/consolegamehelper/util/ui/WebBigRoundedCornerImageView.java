/*
 * Draws the big web image into an offscreen layer, then masks it. After WebImageView has drawn, a
 * background bitmap the size of the view is drawn over the image with a DST_IN paint, so only the
 * image pixels under opaque mask pixels remain, weighted by the mask's alpha. restoreToCount then
 * composites the masked layer onto the canvas.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.config.UrlBuilder;
import com.zenlanor.fz.consolegamehelper.util.BitmapUtils;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;

/**
 * 圆角的 WebImageView 大图
 * 
 */
public class WebBigRoundedCornerImageView extends WebBigImageView implements
        View.OnClickListener {
    /**
     * Computed once when the class loads, converting 10 dp to pixels with the context that
     * UrlBuilder returns.
     */
    private static final int cornerRadius = DensityUtil.dipToPx(
            UrlBuilder.getContext(), 10);
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap maskBitmap;
    private Rect bounds = new Rect();

    public WebBigRoundedCornerImageView(Context context) {
        super(context);
        loadImage();
    }

    public WebBigRoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadImage();
    }

    public WebBigRoundedCornerImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        loadImage();
    }

    private void loadImage() {

        // DST_IN keeps the destination, the image, where the source is opaque and clears it where
        // the source is transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskBitmap = BitmapUtils.decodeRawResource(getContext(),
                R.drawable.bg_register_click);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer limits DST_IN to this view's own drawing instead of what already lies
        // beneath it on the canvas.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        // The mask is requested for the current width and height on each draw, so it follows size
        // changes.
        Bitmap bitmap = BitmapUtils.createBackgroundBitmap(getContext(), w, h);
        canvas.drawBitmap(bitmap, bounds, bounds, maskPaint);

        canvas.restoreToCount(saveCount);
    }
}
