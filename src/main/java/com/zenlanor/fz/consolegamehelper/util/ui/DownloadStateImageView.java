/*
 * A circular download button image made of three layers: a fixed background bitmap, a center icon
 * chosen from the state of the parent button's info, and an arc over the background that shows
 * download progress. The icon changes only when updateImageByState is called, while onDraw reads
 * the same info on each redraw to size the arc. The view always measures to the background
 * bitmap's size.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;

/**
 * 显示下载状态的图片，所有处理状态显示逻辑的类
 */
final class DownloadStateImageView extends ImageView {

    /**
     * 绘制圆形进度条上的圆线画笔
     */
    private Paint paint;

    /**
     * 绘制的时候需要的矩形大小
     */
    private RectF arcRect;

    /**
     * 进度圆环的宽度，为背景图与选中状态图宽度差的一半
     */
    private int strokeWidth;

    /**
     * 背景图片，初始值为null
     */
    private BitmapDrawable backgroundDrawable;

    /**
     * 默认的图片，初始值为null
     */
    private Drawable imageDrawable;
    
    /**
     * 选中状态的图片，用于计算进度圆环的宽度
     */
    private BitmapDrawable selectedDrawable;

    /**
     * 该状态图片所在的父按键
     */
    final DownloadStateButton button;

    public DownloadStateImageView(final DownloadStateButton button,
            final Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.button = button;
        this.paint.setColor(context.getResources().getColor(
                R.color.d_circle_progress_color));
        this.paint.setStyle(Paint.Style.STROKE);
        // A 2 px fallback, replaced below by the width taken from the two bitmaps.
        this.strokeWidth = 2;
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = (BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.d_circle_bg);
        }
        if (this.imageDrawable == null) {
            this.imageDrawable = context.getResources().getDrawable(
                    R.drawable.download_btn);
        }
        if (this.selectedDrawable == null) {
            this.selectedDrawable = (BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.download_sel);
        }
        // With a 60 px background and a 50 px selected image, the ring is (60 - 50) / 2 = 5 px
        // wide, so the arc fills the transparent margin around the selected image.
        if (this.selectedDrawable != null) {
            //注意使用这个的时候选中状态图需要有透明边距才行
            this.strokeWidth = (backgroundDrawable.getBitmap().getWidth() - selectedDrawable
                    .getBitmap().getWidth()) / 2;
        }
        this.paint.setStrokeWidth(this.strokeWidth);

        // Allocated once and reset in each onDraw.
        this.arcRect = new RectF();

        this.setBackgroundDrawable(this.backgroundDrawable);
        this.setImageDrawable(this.imageDrawable);
        // CENTER draws the icon at its own size in the middle of the view, without scaling.
        this.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * 根据当前状态，进行背景图片显示，特殊背景可以在定义xml时候配置
     */
    public final void updateImageByState() {

        // With no info on the parent button, the plain download icon is shown.
        if (this.button.info == null) {
            this.imageDrawable = getResources().getDrawable(
                    R.drawable.download_btn);
        } else {
            // Each state value maps to one drawable: 0 to download_btn; 1, 2 and 9 to stop_btn; 4
            // to goon_btn; 3 to install_btn; 6 to install_animation; 5 to launch_btn; 8 to
            // update_btn.
            switch (button.info.getState()) {
            case 0:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.download_btn);
                break;
            case 1:
            case 2:
            case 9:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.stop_btn);
                break;
            case 4:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.goon_btn);
                break;
            case 3:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.install_btn);
                break;
            case 6:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.install_animation);
                break;
            case 5:
                this.imageDrawable = this.getResources().getDrawable(R.drawable.launch_btn);
                break;
            case 8:
                this.imageDrawable = this.getResources().getDrawable(
                        R.drawable.update_btn);
                break;
            // Any other state, such as 7 or -1, keeps the drawable that was chosen before, and it
            // is applied again below.
            default:
                break;
            }
        }
        this.setImageDrawable(this.imageDrawable);
        // The frame animation is started only when the chosen drawable is an AnimationDrawable
        // that is not already running; static drawables are set and left as they are.
        if (imageDrawable instanceof AnimationDrawable) {
            if (!((AnimationDrawable) imageDrawable).isRunning()) {
                ((AnimationDrawable) imageDrawable).start();
            }
        } 
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The instanceof test is false for null, so no arc is drawn without info, and none is
        // drawn in state 3.
        if ((button.info instanceof DownloadStatus)
                && (button.info.getState() != 3)) {
            // The rectangle is inset by half the stroke plus 1 px so the stroke stays inside the
            // view; for a 100 px view with a 5 px stroke, 5 / 2 = 2, which gives a rectangle from
            // 3 to 97.
            this.arcRect.set(0 + this.strokeWidth / 2 + 1, 0
                    + this.strokeWidth / 2 + 1, this.getWidth()
                    - this.strokeWidth / 2 - 1, this.getHeight()
                    - this.strokeWidth / 2 - 1);
            // The sweep is the downloaded share of 360 degrees; for example, 25 of 100 gives 90
            // degrees.
            float percent = ((float) button.info.getDownloadSize() / button.info
                    .getFileSize()) * 360;
            // In Android's clockwise angles 270 degrees is the top, so the arc grows clockwise
            // from 12 o'clock.
            canvas.drawArc(arcRect, 270, percent, false, paint);
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {

        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = (BitmapDrawable) this.getResources()
                    .getDrawable(R.drawable.d_circle_bg);
        }
        // The measure specs are ignored: the view is always exactly as large as the background
        // bitmap.
        this.setMeasuredDimension(this.backgroundDrawable.getBitmap()
                .getWidth(), this.backgroundDrawable.getBitmap().getHeight());
    }
}
