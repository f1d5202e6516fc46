/*
 * Draws a row of tab titles with a drawable indicator under the selected title and a thin gray
 * bottom line, and turns taps into page changes on a LazyViewPager. setTitles appends titles with
 * their measured widths. onMeasure then gives every title an equal slot sized by the widest title
 * and places the indicator under the selected one. moveIndicator slides the indicator in
 * proportion to a scroll offset, and syncIndicator selects the first title whose center lies
 * inside the indicator. With fewer than two titles nothing is laid out or drawn, and setViewPager
 * must be called before a tap on a title is released.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerTab2 extends View
{
	
	private int textY;
	private int selectedColor;
	private int normalColor;
	private Paint textPaint;
	private int textSize;
	private int fontHeight;
	private int halfTextHeight;
	/**
	 * TabItemInfo entries in display order; their list index is the page index passed to the
	 * pager.
	 */
	private List items;
	private int underlineY;
    private float maxTextWidth;
	private Paint linePaint;
	private int indicatorX;
	private int startX;
	private int itemWidth;
	private int selectedIndex;
	/**
	 * Indicator pixels moved per pixel of offset: the distance between the first two title centers
	 * divided by the view width.
	 */
	private float offsetRatio;
	private Drawable indicator;
	/**
	 * Index of the title under the finger, or -1 for none; compared with the loop index in onDraw.
	 */
	private float pressedIndex;
	private Context context;
	private LazyViewPager pager;
	
	public ViewPagerTab2(Context context)
	{
		super(context);
		selectedColor = Color.BLUE;
		maxTextWidth = 0.0f;
		pressedIndex = -1.0f;
		textPaint = new Paint();
		linePaint = new Paint();
		items = new ArrayList();
		init(context);
	}

	public ViewPagerTab2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		selectedColor = Color.BLUE;
		maxTextWidth = 0.0f;
		pressedIndex = -1.0f;
		textPaint = new Paint();
		linePaint = new Paint();
		items = new ArrayList();
		init(context);
	}

	public ViewPagerTab2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		selectedColor = Color.BLUE;
		maxTextWidth = 0.0f;
		pressedIndex = -1.0f;
		textPaint = new Paint();
		linePaint = new Paint();
		items = new ArrayList();
		init(context);
	}
	
	private TabItemInfo findItemAt(MotionEvent e)
	{
		int x = Math.round(e.getX());
		int y = Math.round(e.getY());
		for (int i = 0; i < items.size(); i++)
		{
			TabItemInfo item = (TabItemInfo) items.get(i);
			// The hit box spans the title width on each side of its center, and runs from one and
			// a half font heights above the baseline to half a font height below it.
			Rect bound = new Rect((int) (item.centerX - item.width), (int) (item.baselineY - fontHeight - halfTextHeight), (int) (item.centerX + item.width), (int) (item.baselineY + halfTextHeight));
			if (bound.contains(x, y))
				return item;
		}

		return null;
	}

	
	private void init(Context context)
	{
		textPaint.setAntiAlias(true);
		textSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_normal_down);
		textPaint.setTextSize(textSize);
		// getFontMetricsInt(null) returns the font's recommended line spacing, which is used as
		// the font height.
		fontHeight = textPaint.getFontMetricsInt(null);
		halfTextHeight = fontHeight / 2;
		selectedColor = context.getResources().getColor(R.color.red);
		normalColor = context.getResources().getColor(R.color.grey);
		indicator = context.getResources().getDrawable(R.drawable.tab_underline_selected);
		this.context = context;
		linePaint.setStrokeWidth(DensityUtil.dipToPx(this.context, 2F));
		linePaint.setColor(Color.parseColor("#d2d2d2"));
	}
	
	public final void syncIndicator()
	{
		Rect bound = indicator.getBounds();
		// Tests at the indicator's vertical middle, so only horizontal overlap with a title center
		// decides the match.
		int y = bound.top + (bound.bottom - bound.top)/2;
		for (int i = 0; i < items.size(); i++)
		{
			TabItemInfo item = (TabItemInfo) items.get(i);
			if (bound.contains((int) item.centerX, y))
			{
				selectedIndex = i;
				invalidate();
				break;
			}
		}
	}
	
	public final void moveIndicator(int offset)
	{
		// E.g. startX 0, offsetRatio 0.5 and offset 200 put the indicator's left edge at 100.
		indicatorX = startX + (int) ((float) offset * offsetRatio);
		indicator.setBounds(indicatorX, underlineY, indicatorX + itemWidth, underlineY + DensityUtil.dipToPx(context, 5F));
		invalidate();
	}
	
	
	public final void setViewPager(LazyViewPager viewpager)
	{
		pager = viewpager;
	}
	
	/**
	 * Appends to any titles already set. Each title's measured width is kept, and the widest is
	 * used for slot layout.
	 */
	public final void setTitles(String titles[])
	{
		int count = titles.length;
		for (int i = 0; i < count; i++)
		{
			TabItemInfo item = new TabItemInfo(this);
			item.title = titles[i];
			item.width = textPaint.measureText(item.title);
			items.add(item);
			if (item.width > maxTextWidth)
				maxTextWidth = item.width;
		}

		// Picks the middle of this call's titles, rounding down: 3 titles give 1, and 4 also give
		// 1.
		selectedIndex = (count - 1) / 2;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = items.size();
		if (count > 1)
		{
			for (int i = 0; i < count; i++)
			{
				TabItemInfo item = (TabItemInfo) items.get(i);
				if (i == selectedIndex || (float) i == pressedIndex)
					textPaint.setColor(selectedColor);
				else
					textPaint.setColor(normalColor);
				canvas.drawText(item.title, item.textX, item.baselineY, textPaint);
			}

			// The bottom line is drawn at y = getHeight(), along the view's bottom edge.
			canvas.drawLine(0.0F, getHeight(), getWidth(), getHeight(), linePaint);
			indicator.draw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = items.size();
		if (count > 1)
		{
			int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			// Unless the height is exact, it is fontHeight plus two half lines.
			if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY)
				screenHeight = fontHeight + halfTextHeight * 2;
			setMeasuredDimension(screenWidth, screenHeight);
			// The slot width, and so the indicator width, is the view width over the title count;
			// e.g. 720 over 3 gives 240.
			itemWidth = screenWidth / count;
			// E.g. in the wrap case with fontHeight 20, the height is 40, so (40 - 50) / 2 = -5,
			// and adding 30 gives a baseline at 25.
			textY = (screenHeight - (2 * fontHeight + halfTextHeight)) / 2 + (fontHeight + halfTextHeight);
			underlineY = screenHeight - DensityUtil.dipToPx(context, 5F);
			float deltaSpace = (float) screenWidth - maxTextWidth * (float) count;
			float margin = deltaSpace / (float) count;
			// The spare width is split into equal margins, and the first slot starts half a margin
			// in; e.g. width 720, 3 titles, widest 100 give spare 420, margin 140 and a start at
			// 70.
			float currentX = margin / 2.0F;
			for (int i = 0; i < count; i++)
			{
				TabItemInfo item = (TabItemInfo) items.get(i);
				// A narrower title is centered inside its maxTextWidth slot.
				item.textX = currentX + (maxTextWidth - item.width) / 2.0F;
				item.centerX = item.textX + item.width / 2.0F;
				item.baselineY = textY;
				currentX = currentX + maxTextWidth + margin;
			}

			// Indicator left edge for offset zero, centered under the first title.
			startX = (int) (((TabItemInfo) items.get(0)).centerX - (float) (itemWidth / 2));
			// Continuing the example, centers 120 and 360 give 240 / 720, about 0.333, so an
			// offset of one full width moves the indicator one title.
			offsetRatio = (((TabItemInfo) items.get(1)).centerX - ((TabItemInfo) items.get(0)).centerX) / (float) screenWidth;
			indicatorX = (int) (((TabItemInfo) items.get(selectedIndex)).centerX - (float) (itemWidth / 2));
			indicator.setBounds(indicatorX, underlineY, indicatorX + itemWidth, underlineY + DensityUtil.dipToPx(context, 5F));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Returning true for every event keeps this view receiving the gesture after ACTION_DOWN.
		switch (ev.getAction())
		{
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			TabItemInfo item = findItemAt(ev);
			if (item != null)
			{
				pressedIndex = items.indexOf(item);
				invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		// Cancel is handled like a release: if the last point is over a title the pager scrolls to
		// it, and the pressed highlight is cleared either way.
		case MotionEvent.ACTION_UP:
			TabItemInfo upItem = findItemAt(ev);
			if (upItem != null)
				pager.scrollToPage(items.indexOf(upItem));
			pressedIndex = -1.0F;
			invalidate();
			break;
		}

		return true;
	}
}
