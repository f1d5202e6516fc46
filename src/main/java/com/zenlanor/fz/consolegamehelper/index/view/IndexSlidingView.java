package com.zenlanor.fz.consolegamehelper.index.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.consolegamehelper.index.bean.IndexSlideBean;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.WebBigImageView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.CommonSlidingView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;

/**
 * Looping image carousel that advances itself by one page every 3 seconds through an AlarmManager
 * broadcast. Touching it pauses the advance.
 */
public class IndexSlidingView extends CommonSlidingView {
    private AlarmManager alarmManager;
    boolean autoSlideEnabled = true;
    private Context context;
    private IntentFilter filter = new IntentFilter(
            "com.zenlanor.fz.consolegamehelper.index.view.IndexSlidingView.auto_sliding");
    private BroadcastReceiver receiver = new AutoSlideReceiver(this);

    public IndexSlidingView(Context context) {
        super(context);
        this.initView(context);
    }

    public IndexSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public IndexSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * The same action and request code 1 give the same PendingIntent each time, so each call
     * replaces the pending alarm instead of adding another. Repeated calls only restart the
     * 3-second countdown.
     */
    final void scheduleAutoSlide() {
        Intent intent = new Intent(
                "com.zenlanor.fz.consolegamehelper.index.view.IndexSlidingView.auto_sliding");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC is a wall-clock alarm that does not wake the device.
        this.alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + 3000, pendingIntent);
    }

    @Override
    public final View createItemView(PageInfo page, int position) {
        // Throws ClassCastException if the page holds anything other than IndexSlideBean.
        IndexSlideBean slide = (IndexSlideBean) page.getItems().get(position);
        WebBigImageView slideView = new WebBigImageView(getContext());
        // The image fills the page.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        slideView.setLayoutParams(params);
        int left = DensityUtil.dipToPx(getContext(), 5.0F);
        int right = DensityUtil.dipToPx(getContext(), 5.0F);
        // FIT_XY stretches the image to the view and ignores its aspect ratio. The 5dp side
        // padding leaves a gap between neighbouring slides.
        slideView.setScaleType(ImageView.ScaleType.FIT_XY);
        slideView.setPadding(left, 0, right, 0);
        slideView.displayImage(slide.getSlideImage(), true);
        return slideView;
    }

    @Override
    protected final void initView(Context context) {
        // Every constructor runs this, so the first alarm is armed as soon as the view is built,
        // before it is attached.
        enableLoop();
        this.context = context;
        this.alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        this.scheduleAutoSlide();
    }

    @Override
    public final void setAdapter(PageInfo page) {
        super.setAdapter(page);
    }

    @Override
    protected void onAttachedToWindow() {
        // The receiver only sees the auto-slide broadcast while attached. An alarm that fired
        // while detached was lost, so attaching arms it again.
        this.context.registerReceiver(this.receiver, this.filter);
        this.scheduleAutoSlide();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.receiver != null) {
            try {
                // Errors are ignored so detach never fails if the receiver was not registered.
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception ignored) {
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On DOWN or MOVE, the parent is asked not to steal the gesture, and auto-slide pauses. Any
        // other action, such as UP or CANCEL, resumes it and restarts the 3-second countdown. The
        // same logic is in onTouchEvent because a gesture can reach either method.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.autoSlideEnabled = false;
                break;
            default:
                this.autoSlideEnabled = true;
                this.scheduleAutoSlide();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.autoSlideEnabled = false;
                break;
            default:
                this.autoSlideEnabled = true;
                this.scheduleAutoSlide();
        }
        return super.onTouchEvent(ev);
    }
}
