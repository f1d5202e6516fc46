/*
 * Pull-to-refresh for an expandable list: a header view is added above the items and kept hidden
 * by a negative top padding equal to its measured height. When pulling is enabled, onTouchEvent
 * tracks the drag from the top of the list, moves the header through the states DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and refreshHeaderState updates the arrow,
 * progress bar and labels for each state. Header padding is animated by a Scroller, with run()
 * posted to the view's message queue to step it each frame. Scroll callbacks from the base class
 * always come to this view, which forwards them to any listener set by the caller.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DropDownExListView extends ExpandableListView implements AbsListView.OnScrollListener, Runnable {
    private static final String TAG = DropDownExListView.class.getName();

    private LayoutInflater inflater;

    private LinearLayout headerView;

    private TextView statusText;

    private TextView lastUpdatedText;

	private ImageView arrowImage;


    private ProgressBar progressBar;

    private RotateAnimation flipUpAnim;

    private RotateAnimation flipDownAnim;

    /**
     * Height of the header as measured in init; the header is hidden at top padding -headerHeight
     * and fully shown at padding 0.
     */
    private int headerHeight;

    /**
     * Index of the first visible row from the last onScroll; 0 means the hidden header row is at
     * the top, which is the only position where a pull may start.
     */
    private int firstVisibleItem;
    /**
     * One of the state constants at the end of the class; starts at DONE.
     */
    private int state;
    /**
     * Set when the arrow has flipped up on entering RELEASE_TO_REFRESH, so that dropping back to
     * PULL_TO_REFRESH rotates it down again only once.
     */
    private boolean needFlip;
    private boolean pullEnabled;
    /**
     * True from the moment a pull gesture has a start point until ACTION_UP; startY is valid only
     * while this is true.
     */
    private boolean touchStarted;
    private int startY;
    private Scroller scroller;
	/**
	 * Millisecond time of the last update; 0 means none, and the "last updated" label is then
	 * hidden.
	 */
	private long lastUpdateTime;

    /**
     * Duration in ms of the animation that brings the header fully into view on REFRESHING.
     */
    private int scrollDuration=500;

    /**
     * Caller's scroll listener; kept here because the base class listener slot is taken by this
     * view itself.
     */
    private OnScrollListener scrollListener;
    private DropDownRefreshListener refreshListener;

    public DropDownExListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Updates the header's widgets to match state and, for REFRESHING and DONE, starts the padding
     * animation; call it after every change of state.
     */
    private void refreshHeaderState() {
        // Cancels any pending step of a previous padding animation so two runs don't fight over
        // the header padding.
        removeCallbacks(this);

        String lastUpdated = "";
        if (lastUpdateTime != 0L) {
            String modifyDateStr = "";
            long curTime = new Date().getTime();
            // Age in whole seconds; e.g. 150 s falls in the under-an-hour branch and shows "2"
            // minutes (150 / 60).
            long offset = (curTime - lastUpdateTime) / 1000;
            if(offset < 60){//小于1分钟
                modifyDateStr = "刚刚";
            } else if (offset < 3600) {//小于1小时
                offset /= 60;
                modifyDateStr = offset + "分钟前";
			} else if (offset < 3600 * 24) {//小于1天
                offset /= 3600;
                modifyDateStr = offset + "小时前";
            } else {
                // Date.getHours and getMinutes read the time in the device's default time zone.
                Date lastModifyTime = new Date(lastUpdateTime);
                if (offset < 3600 * 24 * 2) {
                    int minute = lastModifyTime.getMinutes();
                    // Pads minutes to two digits, e.g. 7 becomes "07".
                    String min = minute < 10 ? ("0" + minute) : String.valueOf(minute);
                    modifyDateStr = "昨天 " + lastModifyTime.getHours() + ":" + min;
                } else if (offset < 3600 * 24 * 3) {
                    int minute = lastModifyTime.getMinutes();
                    String min = minute < 10 ? ("0" + minute) : String.valueOf(minute);
                    modifyDateStr = "前天 " + lastModifyTime.getHours() + ":" + min;
                } else {
                    modifyDateStr = new SimpleDateFormat("MM月dd日   HH:mm").format(lastModifyTime);
                }
            }
            lastUpdated = "最近更新: " + modifyDateStr;
        }

        switch (state) {
            case RELEASE_TO_REFRESH:
				arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(lastUpdated.equals("") ? View.GONE : View.VISIBLE);

				// The flip-up animation keeps its end rotation (fill after), so the arrow stays
				// turned 180 degrees until another animation replaces it.
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnim);

                statusText.setText("松开可以刷新");
                break;
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(lastUpdated.equals("") ? View.GONE : View.VISIBLE);

				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);

                // needFlip is true only when coming back from RELEASE_TO_REFRESH, so a plain move
                // from DONE into PULL_TO_REFRESH shows the arrow without rotating it.
                if (needFlip) {
                    needFlip = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnim);
                }

                statusText.setText("下拉可以刷新");
                lastUpdatedText.setVisibility(lastUpdated.equals("") ? View.GONE : View.VISIBLE);
                lastUpdatedText.setText(lastUpdated);
                break;
            case REFRESHING:
                // Animates the top padding from its current value to 0, e.g. from 80 px the delta
                // is -80, so the header ends fully visible while refreshing.
                scroller.startScroll(0, headerView.getPaddingTop(), 0, -headerView.getPaddingTop(), scrollDuration);
                // Starts the run() loop that applies each Scroller step to the header padding.
                post(this);
                progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
                statusText.setText("正在刷新...");
                lastUpdatedText.setVisibility(lastUpdatedText.getText().equals("") ? View.GONE
                        : View.VISIBLE);
                break;
            case DONE:
                // Animates the padding to -headerHeight, hiding the header: e.g. padding 40 and
                // height 100 give a delta of -140, ending at -100.
                scroller.startScroll(0, headerView.getPaddingTop(), 0, -headerView.getPaddingTop() - headerHeight, 1000);
                post(this);

                progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.i_global_listview_down);

                statusText.setText("下拉可以刷新");
                lastUpdatedText.setVisibility(lastUpdated.equals("") ? View.GONE : View.VISIBLE);
                break;
        }
    }

	/**
	 * Builds the header, measures it before it is laid out, hides it, attaches it as the first
	 * list row and sets the start state.
	 */
	private void init(Context context) {
        scroller = new Scroller(context);

        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.global_listview_refresh, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.global_refresh_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.global_refresh_progress);
        statusText = (TextView) headerView.findViewById(R.id.global_refresh_status_txt);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.global_refresh_last_updated_text);

        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The header has no parent yet, so it is measured by hand: a fixed layout height is used
        // exactly, otherwise height is unspecified and the content decides.
        int tempwidthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int tempheightMeasureSpec;
        int tempLpHeight = lp.height;
        if (tempLpHeight > 0) {
            tempheightMeasureSpec = MeasureSpec.makeMeasureSpec(tempLpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            tempheightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(tempwidthMeasureSpec, tempheightMeasureSpec);
        headerHeight = headerView.getMeasuredHeight();

        // Negative top padding equal to the full height pushes the header out of view above the
        // list.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a row that cannot be selected and has no data object.
        addHeaderView(headerView, null, false);

        // Registers on the base class directly, because the override of setOnScrollListener below
        // only stores the caller's listener.
        super.setOnScrollListener(this);

        flipUpAnim = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnim.setInterpolator(new LinearInterpolator());
        flipUpAnim.setDuration(250);
        flipUpAnim.setFillAfter(true);

        flipDownAnim = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnim.setInterpolator(new LinearInterpolator());
        flipDownAnim.setDuration(200);
        flipDownAnim.setFillAfter(true);

        // No pull gesture is handled until pullEnabled becomes true.
        state = DONE;
        pullEnabled = false;
    }

    // /////////override
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept so that onTouchEvent can tell whether the list is scrolled to the top.
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener
                    .onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Runs the pull state machine on top of the normal list touch handling; the event is always
     * passed to the base class afterwards, so ordinary scrolling still works.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull may only start from a touch that begins while the top row is visible.
                    if (firstVisibleItem == 0 && !touchStarted) {
                        touchStarted = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a short pull (PULL_TO_REFRESH) retracts the header and a long
                    // one (RELEASE_TO_REFRESH) enters REFRESHING; REFRESHING and LATE_DONE are
                    // left as they are.
                    if (state != REFRESHING && state != LATE_DONE) {
                        if (state == PULL_TO_REFRESH) {
                            state = DONE;
                            refreshHeaderState();
                        }

                        if (state == RELEASE_TO_REFRESH) {
                            state = REFRESHING;
                            refreshHeaderState();
                            if (refreshListener != null) {
								DropDownRefreshListener listener = refreshListener;
                            }
                        }
                    }

                    touchStarted = false;
                    needFlip = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int vy = (int) event.getY();

                    // If the finger started lower in the list, the start point is taken the first
                    // time the list reaches its top during the move.
                    if (!touchStarted && firstVisibleItem == 0) {
                        touchStarted = true;
                        startY = vy;
                    }

                    // The three state checks below run in order in one event, so a state set in
                    // one block can be acted on by a later block in the same move.
                    if (state != REFRESHING && touchStarted && state != LATE_DONE) {
                        if (state == RELEASE_TO_REFRESH) {
                            // Keeps the list pinned to its first row while the header is being
                            // pulled.
                            setSelection(0);
                            // Drag distance is halved: with headerHeight 100, releasing only
                            // triggers a refresh once the finger has moved 200 px; a drag back up
                            // to or above the start point returns to DONE.
                            if ((vy - startY) / 2 < headerHeight
                                    && vy - startY > 0) {
                                state = PULL_TO_REFRESH;
                                refreshHeaderState();
                            } else if (vy - startY <= 0) {
                                state = DONE;
                                refreshHeaderState();
                            }
                        }

                        if (state == PULL_TO_REFRESH) {
                            setSelection(0);
                            if ((vy - startY) / 2 >= headerHeight) {
                                state = RELEASE_TO_REFRESH;
                                needFlip = true;
                                refreshHeaderState();
                            } else if (vy - startY <= 0) {
                                state = DONE;
                                refreshHeaderState();
                            }
                        }

                        if (state == DONE) {
                            if (vy - startY > 0) {
                                state = PULL_TO_REFRESH;
                                refreshHeaderState();
                            }
                        }

                        // Top padding grows with half the drag: a 120 px drag with height 100
                        // gives -100 + 60 = -40, so 60 px of header show.
                        if (state == PULL_TO_REFRESH) {
                            headerView.setPadding(0, -1 * headerHeight
                                    + (vy - startY) / 2, 0, 0);

                        }

                        if (state == RELEASE_TO_REFRESH) {
                            headerView.setPadding(0, (vy - startY) / 2
                                            - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * One animation step: reads the Scroller's current value into the header's top padding and
     * reposts itself until the Scroller reports it is finished.
     */
    @Override
    public void run() {
        // Advances the Scroller to the current time; false once the animation has ended.
        boolean hasMore = scroller.computeScrollOffset();
        int currY = scroller.getCurrY();

        headerView.setPadding(0, currY, 0, 0);

        if (hasMore) {
            post(this);
        }
    }

    /**
     * Stores the caller's listener instead of replacing this view's own registration; onScroll and
     * onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }
    //end override

    private static final int RELEASE_TO_REFRESH = 0;
    /**
     * Header states: DONE hides the header, PULL_TO_REFRESH and RELEASE_TO_REFRESH are below and
     * above the release threshold, REFRESHING keeps the header in view.
     */
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LATE_DONE = 4;
}
