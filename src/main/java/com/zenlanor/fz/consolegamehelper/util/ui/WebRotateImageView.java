/*
 * Web image view that turns landscape bitmaps before display: a bitmap wider than it is tall is
 * rotated 90 degrees into a new bitmap, and any other bitmap passes through unchanged. Every
 * bitmap set through setImageBitmap goes through this check, including the cache hits and loaded
 * results applied by WebImageView.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

/**
 * 横向图片旋转后显示的 WebImageView
 * 
 */
public class WebRotateImageView extends WebImageView {
    private int rotationDegrees = 90;

    public WebRotateImageView(Context context) {
        super(context);
    }

    public WebRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        
        if(width > height) {
            // 旋转图片 动作
            Matrix matrix = new Matrix();
            matrix.setRotate(rotationDegrees);
            // 创建新的图片
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        super.setImageBitmap(bm);
    }
}
