/*
 * Masks the web image with the loading bitmap from BitmapUtils. onDraw draws the image into an
 * offscreen layer, stretches the mask over the whole view with a DST_IN paint so only image pixels
 * under opaque mask pixels survive, then composites the layer back. The mask and its source
 * rectangle are set up once, in each constructor.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zenlanor.fz.consolegamehelper.util.BitmapUtils;

public class WebRoundedCornerImageView extends WebImageView {
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap maskBitmap;
    private Rect dstRect = new Rect();
    /**
     * srcRect covers the whole mask bitmap, so drawBitmap scales all of it to the view bounds.
     */
    private Rect srcRect = new Rect();

    public WebRoundedCornerImageView(Context context) {
        super(context);
        loadImage();
    }

    public WebRoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadImage();
    }

    public WebRoundedCornerImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        loadImage();
    }

    private void loadImage() {
        maskBitmap = BitmapUtils.getLoadingBitmap(getContext());
        maskPaint.setColor(Color.parseColor("#FFFFFFFF"));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = maskBitmap.getWidth();
        srcRect.bottom = maskBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the layer, DST_IN would also clear whatever was drawn beneath this view on the
        // same canvas.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = w;
        dstRect.bottom = h;
        canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
