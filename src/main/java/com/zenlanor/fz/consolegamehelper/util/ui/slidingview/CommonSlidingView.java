/*
 * Horizontal pager that lays out adapter items into grid pages and lets the user swipe between
 * them; subclasses supply createItemView and initView. After each adapter change, the first
 * onLayout builds one CommonLayout per page, then measures and places the item views and records
 * cell sizes and gaps on the adapter. Touch handling intercepts horizontal drags past the touch
 * slop, scrolls with the finger, and on release picks a page from position and velocity.
 * smoothScrollToPage starts the Scroller and updates currentPage and the lightbar at once.
 * computeScroll finishes the move and, in loop mode, jumps from a virtual page beside the ends to
 * its real twin.
 */
package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动切换组件
 * 
 */
public abstract class CommonSlidingView extends ViewGroup implements View.OnClickListener {

    /**
     * Set to a third of the page width in onMeasure; limits how far a non-looping drag may
     * overshoot either end.
     */
    protected int edgeWidth = 0; // fling弹回的边界值
    /**
     * Holds one of the TOUCH_STATE constants; both scrolling states make dispatchDraw draw
     * neighbouring pages.
     */
    private int touchState = 0; // 触摸状态
    private static final int TOUCH_STATE_RESET = 0; // 重置
    private static final int TOUCH_STATE_SCROLLING = 1; // 滚动中
    /**
     * Set when a drag passes the slop, or when a touch lands while a page animation runs.
     */
    private static final int TOUCH_STATE_SCROLLING_WHEN_GRID = 2; // 滚动中
    /**
     * While this state holds, checkStartDrag does not start a drag.
     */
    protected static final int TOUCH_STATE_GRID_ITEM_PRESSED = 3; // 网格项目被按下

    // 布局尺寸设置
    protected int pageHeight; // 页面高
    /**
     * Set in onMeasure to the full measured width; one page equals this much scrollX.
     */
    protected int pageWidth; // 页面宽

    // 触摸点相关参数
    private float lastTouchX; // 当前x坐标
    private float lastTouchY; // 当前y坐标
    private boolean isDragging; // 处于拖动状态
    /**
     * Y at touch down; deltaY measures vertical travel from it.
     */
    private float downTouchY;
    private int touchSlop; // 触摸点计算最小基准
    /**
     * Upper bound passed to computeCurrentVelocity, taken from ViewConfiguration.
     */
    private int maxFlingVelocity;
    /**
     * Obtained on the first touch event that finds it null, and recycled on ACTION_UP.
     */
    private VelocityTracker velocityTracker; // 速度跟踪器

    // 辅助工具
    protected Scroller scroller; // 视图滚动辅助
    /**
     * Real page index 0..childCount-1; smoothScrollToPage sets it when a scroll starts, not when
     * it ends.
     */
    int currentPage = 0;
    /**
     * -999 means no page change is pending; otherwise the page being scrolled to, which in loop
     * mode may be -1 or childCount.
     */
    protected int targetPage = -999;
    /**
     * Match-parent params given to each page layout added in onLayout.
     */
    protected LayoutParams childParams;
    protected Handler handler; // 异步处理
    private SlidingItemClickListener itemClickListener; // 列表项点击监听器
    protected CommonLightbar lightbar;
    /**
     * False means the next onLayout must rebuild every page; onLayout sets it true after
     * rebuilding.
     */
    protected boolean dataChanged = false;

    // 容器包含的子容器,one layout per page
    public List pageViews;
    protected PageInfo adapter; // 适配器
    protected int itemOffset = 0;
    /**
     * Vertical travel since touch down, updated during drags.
     */
    private int deltaY;
    /**
     * Loop mode, turned on by enableLoop: scrolling may go one virtual page past each end and
     * wraps to the other end.
     */
    private boolean circular = false;
    public boolean scrollEnabled = false;

    /**
     * 绘制每页中的子元素
     * 
     * @param adapter 用来记录布局和数据信息
     * @param position 该子元素在所有子元素中的索引
     * @return 返回子元素的view对象
     */
    public abstract View createItemView(PageInfo adapter, int position);

    /**
     * 初始化该组件的布局参数
     * 
     * @param context 用来获取该类的属性
     */
    protected abstract void initView(Context context);

    public final void enableLoop() {
        circular = true;
    }

    /**
     * With zero velocity the duration is (max(1, pages crossed)+1)*150 + 200 ms, e.g. 500 ms for
     * one page.
     */
    public final void scrollToPage(int pageIndex) {
        smoothScrollToPage(pageIndex, 0);
    }

    public final void setLightbar(CommonLightbar lightbar) {
        this.lightbar = lightbar;
    }

    public final void setItemClickListener(SlidingItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * An empty item list stores the adapter and drops the old pages, but builds none.
     */
    public void setAdapter(PageInfo adapter) {
        itemOffset = 0;
        this.adapter = adapter;
        // The adapter must be non-null, since its item list is read at once.
        if (adapter.getItems().size() == 0) {
            removeAllViews();
            return;
        }
        itemOffset = 0;
        dataChanged = false;
        // Clearing dataChanged before requestLayout makes the next onLayout rebuild every page.
        requestLayout();
    }

    /**
     * Returns 1 rather than 0 when there is no adapter or no items.
     */
    public final int getPageCount() {
        int pageCount = 1;
        if (adapter != null && adapter.getItems().size() != 0) {
            pageCount = adapter.getPageCount();
        }
        return pageCount;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * Called while drawing. While the Scroller runs, it applies the Scroller's position and
     * invalidates to get another frame; once the Scroller stops, it settles the pending target
     * page.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
        } else if (targetPage != -999) {
            // 在页面间跳转
            if (targetPage == -1 && circular) {
                // Landed on the virtual page left of page 0, so the scroll shifts by the width of
                // all pages; e.g. 3 pages of 400 px move scrollX from -400 to 800, the last real
                // page.
                currentPage = getChildCount() - 1;
                scrollTo(getChildCount() * pageWidth + getScrollX(), getScrollY());
            } else if (targetPage == getChildCount() && circular) {
                currentPage = 0;
                // Landed on the virtual page after the last, so the scroll shifts back by all
                // pages, e.g. 1200 - 1200 = 0 with 3 pages of 400 px.
                scrollTo(getScrollX() - getChildCount() * pageWidth, getScrollY());
            } else {
                currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
            }

            targetPage = -999;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no data, every child is drawn the normal way.
        if (adapter == null || adapter.getItems().size() == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // When idle, only the current page is drawn, since it fills the viewport.
        boolean fastDraw = touchState != TOUCH_STATE_SCROLLING && touchState != TOUCH_STATE_SCROLLING_WHEN_GRID
                && targetPage == -999;

        if (fastDraw) {
            if (getChildAt(currentPage) != null) {
                drawChild(canvas, getChildAt(currentPage), getDrawingTime());
            } else {
                // 当前页不存在时绘制全部子视图
                super.dispatchDraw(canvas);
            }
        } else {
            final long drawingTime = getDrawingTime();
            final float xpos = getScrollX();
            // Fractional page at the left edge of the viewport, e.g. scrollX 600 with 400 px pages
            // gives 1.5, so pages 1 and 2 show.
            final float scrollPos = xpos / pageWidth;
            int leftScreen = (int) scrollPos;
            // if it is circular, then we mod it with the total count
            // +1 is to got the right screen
            boolean wrapRight = false;
            int rightScreen;
            int count = getChildCount();
            // Left of page 0 in loop mode: the last page shows on the left and page 0 on the
            // right.
            if (scrollPos < 0 && circular) {
                leftScreen = count - 1;
                rightScreen = 0;
            } else if (scrollPos < 0) {
                // Overscroll left without looping: only page 0 can be drawn.
                leftScreen = -1;
                rightScreen = 0;
            } else {
                // Clamps overscroll past the last page; in loop mode the right neighbour of the
                // last page wraps to 0.
                leftScreen = Math.min(leftScreen, count - 1);
                rightScreen = leftScreen + 1;
                if (circular) {
                    rightScreen %= count;
                    wrapRight = true;
                }
            }
            // When exactly aligned, scrollPos equals leftScreen and the right page is skipped.
            if (scrollPos != leftScreen && isValidPosition(rightScreen)) {
                // A wrapped page 0 is drawn one full strip width to the right, just after the last
                // page.
                if (circular && rightScreen == 0 && wrapRight) {
                    int offset = getChildCount() * pageWidth;
                    canvas.translate(offset, 0);
                    drawChild(canvas, getChildAt(rightScreen), drawingTime);
                    canvas.translate(-offset, 0);
                } else {
                    drawChild(canvas, getChildAt(rightScreen), drawingTime);
                }
            }
            if (isValidPosition(leftScreen)) {
                // rightScreen 0 without wrap happens only left of page 0, so the last page is
                // drawn one strip width to the left, at -pageWidth.
                if (rightScreen == 0 && !wrapRight) {
                    // 左侧页画在首页之前的位置
                    int offset = getChildCount() * pageWidth;
                    canvas.translate(-offset, 0);
                    drawChild(canvas, getChildAt(leftScreen), drawingTime);
                    canvas.translate(offset, 0);
                } else {
                    drawChild(canvas, getChildAt(leftScreen), drawingTime);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Item views carry the SlideInfo tag set in onLayout; its overall position is reported
            // together with the adapter.
            SlideInfo info = (SlideInfo) view.getTag(R.id.common_view_holder);
            if (info != null) {
                itemClickListener.onItemClick(info.position, adapter);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Once a drag or a mid-animation touch is under way, every later move is taken from the
        // children without checking again.
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_RESET) {
            return true;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            lastTouchY = y;
            downTouchY = y;
            // A touch that lands while a page animation runs is intercepted at once, so it stops
            // the pager instead of reaching an item.
            if (scroller.isFinished()) {
                touchState = TOUCH_STATE_RESET;
                isDragging = false;
            } else {
                touchState = TOUCH_STATE_SCROLLING_WHEN_GRID;

                isDragging = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // lastTouchX is not updated here, so the slop check measures travel from the down
            // point.
            checkStartDrag(x);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchState = TOUCH_STATE_RESET;
            break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return touchState != TOUCH_STATE_RESET;
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {

        // Pages are rebuilt only once per adapter change, replacing the old ones. Later layout
        // passes only re-sync the scroll and the lightbar.
        if (!dataChanged) {
            // Old pages and their item views are dropped first; createItemView is then called
            // again for every item.
            pageViews.clear();
            removeAllViewsInLayout();
            dataChanged = true;
            if (adapter != null && adapter.getItems().size() > 0) {
                for (int page = 0; page < adapter.getPageCount(); page++) {
                    if (page >= 0 && page <= adapter.getPageCount() - 1) {

                        // Content area inside the padding, the same for every page.
                        int totalWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
                        int totalHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();

                        int left = this.getPaddingLeft();
                        int top = this.getPaddingTop();

                        // Cell width splits the content width over getPageSize() columns, capped
                        // by a positive adapter width; e.g. 720 px over 4 columns gives 180, and
                        // an adapter width of 160 makes it 160. A non-positive adapter width makes
                        // it 0.
                        int widthLimit = totalWidth / (adapter.getPageSize() > 0 ? adapter.getPageSize() : 1);
                        widthLimit = widthLimit > (adapter.getWidth() > 0 ? adapter.getWidth() : 0) ? (adapter
                                .getWidth() > 0 ? adapter.getWidth() : 0) : widthLimit;

                        // Cell height is computed likewise, over getRowCount() rows.
                        int heightLimit = totalHeight / (adapter.getRowCount() > 0 ? adapter.getRowCount() : 1);
                        heightLimit = heightLimit > (adapter.getHeight() > 0 ? adapter.getHeight() : 0) ? (adapter
                                .getHeight() > 0 ? adapter.getHeight() : 0) : heightLimit;

                        // Each page is placed one page width to the right of the one before, e.g.
                        // page 2 of 400 px pages spans 800..1200, which scrollX 800 shows.
                        CommonLayout pageLayout = new CommonLayout(getContext()); // one layout per page
                        pageLayout.layout(page * pageWidth, 0, page * pageWidth + this.getMeasuredWidth(),
                                this.getMeasuredHeight());
                        pageLayout.setTag(page);

                        // Passing preventRequestLayout as true keeps the add from asking for
                        // another layout pass during this one.
                        addViewInLayout(pageLayout, this.getChildCount(), childParams, true);
                        pageViews.add(pageLayout);

                        // 设置子元素大小
                        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        // Exact specs of the cell size; with match-parent params
                        // getChildMeasureSpec keeps them exact.
                        int tempHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(heightLimit,
                                MeasureSpec.EXACTLY), 0, lp.height);
                        int tempWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthLimit,
                                MeasureSpec.EXACTLY), 0, lp.width);

                        int row = adapter.getRowCount();
                        int col = adapter.getPageSize();
                        int count = row * col;
                        // Index of the first item on this page, e.g. 2 rows by 4 columns puts page
                        // 1's first item at 8.
                        int itemIndex = count * page;

                        // Leftover space is shared by one more gap than there are rows or columns,
                        // e.g. 400 px with 2 rows of 180 leaves 40, giving gaps of 13.
                        int vSpace = (totalHeight - adapter.getRowCount() * heightLimit) / (adapter.getRowCount() + 1);
                        int hSpace = (totalWidth - adapter.getPageSize() * widthLimit) / (adapter.getPageSize() + 1);
                        // Written again for every page; all pages compute the same values.
                        adapter.setVerticalGap(vSpace);
                        adapter.setHorizontalGap(hSpace);
                        adapter.setCellHeight(heightLimit);
                        adapter.setCellWidth(widthLimit);

                        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
                            // A negative gap is skipped before the first row, so that row starts
                            // at the top padding and later rows overlap.
                            if (vSpace >= 0 || (vSpace < 0 && rowIndex > 0)) {
                                top = top + vSpace;
                            }
                            // Also stops when items run out, so the last page may leave trailing
                            // cells empty.
                            for (int colIndex = 0; colIndex < col && itemIndex < adapter.getItems().size(); colIndex++, itemIndex++) {
                                // 设置当前元素在当前页面中的位置
                                View view = createItemView(adapter, itemIndex);
                                // A null view is replaced by an empty TextView so the cell is
                                // still filled.
                                if (view == null) {
                                    view = new TextView(getContext());
                                }

                                view.setLayoutParams(lp);
                                view.measure(tempWidthMeasureSpec, tempHeightMeasureSpec);

                                SlideInfo info = new SlideInfo();
                                info.position = itemIndex;
                                info.indexInPage = itemIndex - count * page;
                                info.page = page;
                                // Every item must implement SlideCallback, or this cast throws.
                                info.callback = (SlideCallback) adapter.getItems().get(itemIndex);

                                view.setTag(R.id.common_view_holder, info);
                                // This view handles every item click and finds the item through
                                // the tag.
                                view.setOnClickListener(this);
                                view.setHapticFeedbackEnabled(false);

                                if (hSpace >= 0 || (hSpace < 0 && colIndex > 0)) {
                                    left = left + hSpace;
                                }
                                view.layout(left, top, left + widthLimit, top + heightLimit);

                                // Items are children of the page layout, so their coordinates are
                                // relative to the page.
                                pageLayout.addViewInLayout(view, pageLayout.getChildCount(), null, true);

                                left = left + widthLimit;
                            }
                            // The next row starts again at the left padding, one cell height
                            // lower.
                            left = this.getPaddingLeft();
                            top = top + heightLimit;
                        }
                    }
                }
            }
        }

        if (lightbar != null) {
            // Runs on every layout; the lightbar is resized 100 ms later, outside this pass.
            handler.postDelayed(new LightbarRefresher(this), 100);
        }
        if (targetPage == -999) {
            // With no scroll pending, realigns to the current page after each layout;
            // smoothScrollToPage returns at once if already aligned.
            smoothScrollToPage(currentPage, 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 设置页面框（this ViewGroup）的尺寸
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Page width is the full measured width, padding included; e.g. 720 px gives an edgeWidth
        // of 240.
        pageWidth = getMeasuredWidth();
        pageHeight = getMeasuredHeight();
        edgeWidth = pageWidth / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A touch during an animation stops it and snaps to currentPage, which already holds
            // the destination.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scrollTo(currentPage * pageWidth, getScrollY());
                targetPage = -999;
                isDragging = false;
            }
            touchState = TOUCH_STATE_SCROLLING;
            lastTouchX = x;
            lastTouchY = y;
            downTouchY = y;
            break;

        case MotionEvent.ACTION_UP:

            // Velocity in pixels per second, capped at the system maximum.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityX = (int) velocityTracker.getXVelocity();
            // Nearest page by rounding, e.g. scrollX 650 with 400 px pages gives floor(850/400) =
            // 2.
            int page = (int) Math.floor((getScrollX() + pageWidth / 2) / (float) pageWidth);
            final float flingX = (getScrollX()) / (float) pageWidth;
            // A rightward fling over 500 px/s from currentPage 1 at scrollX 350 gives page 1 and
            // flingX 0.875 < 1, so it goes to page 0. At scrollX 420 flingX is 1.05, so it stays
            // on 1. In loop mode, page 0 may fling to the virtual page -1.
            if (velocityX > 500 && currentPage > (circular ? -1 : 0)) {
                // fling to left
                smoothScrollToPage(Math.min(page, flingX < page ? currentPage - 1 : currentPage), velocityX);
            } else if (velocityX < -500 && currentPage < getChildCount() - (circular ? 0 : 1)) {
                // fling to right
                smoothScrollToPage(Math.max(page, flingX > page ? currentPage + 1 : currentPage), velocityX);
            } else {
                // A slow release snaps to the nearest page.
                smoothScrollToPage(page, 0);
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            touchState = TOUCH_STATE_RESET;

            break;
        case MotionEvent.ACTION_MOVE: {
            checkStartDrag(x);
            if ((touchState == TOUCH_STATE_SCROLLING || touchState == TOUCH_STATE_SCROLLING_WHEN_GRID) && isDragging) {
                // scroll阶段
                int deltaX = (int) (lastTouchX - x);
                // lastTouchX moves with each event, so deltaX is the travel since the previous
                // move.
                lastTouchX = x;
                lastTouchY = y;
                deltaY = (int) (downTouchY - y);
                if (deltaX < 0) {
                    // A rightward drag continues while scrollX is above -edgeWidth, or above
                    // -pageWidth in loop mode.
                    if (getScrollX() > (circular ? (-pageWidth) : -edgeWidth)) {
                        scrollBy(deltaX, 0);
                    }
                } else if (deltaX > 0) {
                    // Room left before the last page; e.g. 3 pages of 400 px at scrollX 900 give
                    // -100, and -100 + 133 > 0 still allows the move.
                    final int availableToScroll = (getPageCount() - 1) * pageWidth - getScrollX();
                    if (availableToScroll + (circular ? pageWidth : edgeWidth) > 0) {
                        scrollBy(deltaX, 0);
                    }
                }
                // targetPage follows the nearest page during the drag so the lightbar tracks the
                // finger; currentPage changes only on release.
                targetPage = (int) Math.floor((getScrollX() + pageWidth / 2) / (float) pageWidth);

                if (lightbar != null) {
                    int pos;
                    if (circular) {
                        if (getChildCount() != 0) {
                            // Adding childCount maps the virtual pages, e.g. with 3 pages -1
                            // becomes 2 and 3 becomes 0.
                            pos = (targetPage + getChildCount()) % getChildCount();
                            lightbar.selectItem(pos);
                        }
                    } else {
                        lightbar.selectItem(Math.max(0, Math.min(targetPage, getChildCount() - 1)));
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            touchState = TOUCH_STATE_RESET;
            // A cancelled gesture returns to currentPage.
            smoothScrollToPage(currentPage, 0);
            break;
        default:
            break;
        }
        // Consumes every event so the gesture stays with this view.
        return true;
    }

    private void checkStartDrag(float x) {
        int xDiff = (int) Math.abs(lastTouchX - x);

        if (isDragging) {
            return;
        }

        // Only horizontal travel counts; a vertical move never starts a drag here.
        if ((xDiff > touchSlop) && touchState != TOUCH_STATE_GRID_ITEM_PRESSED) {
            touchState = TOUCH_STATE_SCROLLING_WHEN_GRID;
            isDragging = true;
        }
    }
    private void smoothScrollToPage(int whichPage, int velocity) {
        // Clamps to 0..count-1, or to -1..count in loop mode, where -1 and count are the virtual
        // pages.
        int constrainedPage = Math.max(circular ? -1 : 0, Math.min(whichPage, getChildCount() - (circular ? 0 : 1)));

        final int newX = constrainedPage * pageWidth;
        final int delta = newX - getScrollX();
        // Already aligned: nothing is pending, and currentPage and the lightbar stay as they are.
        if (getScrollX() == pageWidth * constrainedPage) {
            return;
        }

        targetPage = constrainedPage;
        // The base duration grows with the pages crossed, (max(1, |target-current|)+1)*150 ms,
        // e.g. 300 ms for one page.
        final int pageDelta = Math.max(1, Math.abs(targetPage - currentPage)) + 1;
        int duration = pageDelta * 150;
        int velocityAbs = Math.abs(velocity);
        if (velocityAbs > 0) {
            // A velocity stretches the base by 0.4*2500/|v|, e.g. 300 ms becomes 420 ms at 2500
            // px/s and 360 ms at 5000 px/s.
            float pageDeltaF = velocityAbs / 2500F;
            duration = (int) (duration / pageDeltaF * 0.4F + duration);
        } else {
            // Without velocity a fixed 200 ms is added, e.g. 500 ms for one page.
            duration += 200;
        }

        // The Scroller's y stays 0, so computeScroll also keeps scrollY at 0.
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);

        int pageIndex;
        // A virtual target maps to its real page for currentPage and the lightbar; computeScroll
        // later moves the scroll position to match.
        if (targetPage == -1 && circular) {
            pageIndex = getChildCount() - 1;
        } else if (targetPage == getChildCount() && circular) {
            pageIndex = 0;
        } else {
            // safe limit the page index
            pageIndex = Math.max(0, Math.min(targetPage, getChildCount() - 1));
        }
        if (lightbar != null) {
            lightbar.selectItem(pageIndex);
        }

        // currentPage changes when the animation starts, before it ends.
        currentPage = pageIndex;
        invalidate();
    }
    private boolean isValidPosition(int position) {
        return position >= 0 && position < getChildCount();
    }

    private void init(Context context) {
        // Bound to the creating thread's looper; used for the delayed lightbar refresh.
        handler = new Handler();
        pageViews = new ArrayList<View>();
        childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        final ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext());
        // initView runs after the Scroller, handler and page list exist.
        initView(context);
    }

    public CommonSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CommonSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonSlidingView(Context context) {
        super(context);
        init(context);
    }

}
