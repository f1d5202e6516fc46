/*
 * Draws a month calendar: a header row of seven weekday labels over six rows of day cells, with a
 * stepped base below. setMonth builds 42 day cells, padding the grid with the end of the previous
 * month and the start of the next. onLayout sizes the grid and copies those cells, after the
 * header cells, into weekCells, the single list onDraw paints. setMonth neither lays out nor
 * redraws, so its cells appear only after the next onLayout. onMeasure caches the size and padding
 * that the other methods read.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCalendarView extends View {
	private static final String[] WEEK_NAMES = new String[] { "一", "二", "三", "四", "五", "六", "日" };

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint linePaint = new Paint();
	private RectF bottomRect = new RectF();

	Bitmap circleBitmap;

	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int viewWidth;
	private int viewHeight;
	private float cellWidth;
	private float cellHeight;
	/**
	 * Height reserved under the grid for the stepped base; bottomDescend is the side inset of each
	 * step.
	 */
	private int bottomHeight;
	private int bottomDescend;

	List highlights = new ArrayList();

	/**
	 * After onLayout this holds the header cells followed by every month cell.
	 */
	private List weekCells = new ArrayList();
	private List monthCells = new ArrayList();
	RectF cellRect = new RectF();
	Rect cellBounds = new Rect();

	public MyCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyCalendarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		circleBitmap = BitmapUtils.decodeRawResource(getContext(), R.drawable.registration_circle);
		// Both dimensions are in pixels and are read once at construction.
		bottomHeight = getResources().getDimensionPixelSize(R.dimen.calendar_bottom_height);
		bottomDescend = getResources().getDimensionPixelSize(R.dimen.calendar_bottom_descending);
		
		linePaint.setStrokeWidth(1);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#588814"));
		textPaint.setTextSize(30);
		textPaint.setStrokeWidth(3);
	}
	
	private void drawCells(Canvas canvas) {
		for (int i = 0; i < weekCells.size(); i++) {
			CalendarCell.draw((CalendarCell) weekCells.get(i), canvas);
		}
	}
	
	/**
	 * month is zero-based like Calendar.MONTH; values outside 0 to 11 return 0. Under the leap
	 * rule, a year divisible by 400 is leap, while one divisible by 100 alone is not.
	 */
	private static int daysInMonth(int year, int month) {
		switch (month + 1) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				return 31;
			case 2:
				boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
				return isLeapYear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
		}
		
		return 0;
	}

	private void drawRowLines(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			// Draws a line at the top of each row, from the header through the sixth date row; the
			// grid's bottom edge comes from the outline drawn earlier in onDraw. These lines use
			// whatever color linePaint last had, which onDraw sets just before.
			canvas.drawLine(paddingLeft, paddingTop + cellHeight * i, viewWidth - paddingRight, paddingTop + cellHeight * i, linePaint);
		}
	}

	private void drawColumnLines(Canvas canvas) {
		// Column dividers span only the header row. linePaint is shared, so each helper sets its
		// own color, and the order of calls in onDraw decides the color of later lines.
		linePaint.setColor(Color.parseColor("#333333"));
		for (int i = 0; i < 7; i++) {
			canvas.drawLine(paddingLeft + cellWidth * (i + 1), paddingTop, paddingLeft + cellWidth * (i + 1), (cellHeight + paddingTop), linePaint);
		}
	}
	
	private void drawHighlightLines(Canvas canvas) {
		linePaint.setColor(Color.parseColor("#588814"));
		for (int i = 0; i < 7; i++) {
			// Dividers below the header run to bottomRect.bottom, so onDraw must set bottomRect to
			// the grid outline before calling this.
			canvas.drawLine(paddingLeft + cellWidth * (i + 1), paddingTop + cellHeight, paddingLeft + cellWidth * (i + 1), bottomRect.bottom, linePaint);
		}
	}

	public final void setMonth(int year, int month) {
		int daysOfMonth = daysInMonth(year, month);

		Calendar c = Calendar.getInstance();
		// Calendar.getInstance starts from the current time and only year, month and day are
		// replaced; DAY_OF_WEEK counts from Sunday as 1.
		c.set(year, month, 1);
		int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		int lastYear = year;
		int lastMonth;
		// January steps back to December of the previous year.
		if (month == 0) {
			lastMonth = 11;
			lastYear = year - 1;
		} else {
			lastMonth = month - 1;
		}
		int daysOfLastMonth = daysInMonth(lastYear, lastMonth);
		monthCells.clear();
		
		// Number of trailing days of the previous month shown before the 1st (weeks start on Monday)
		int leadingDays = (firstDayOfWeek + 5) % 7;
		
		// Example: if the 1st is a Wednesday, DAY_OF_WEEK 4 gives (4+5)%7 = 2, so after a 31-day
		// month this adds 30 and 31. A Monday gives 0 and a Sunday gives 6.
		for (int i = daysOfLastMonth - leadingDays + 1; i <= daysOfLastMonth; i++) {
			String text = String.valueOf(i);
			CalendarCell cell = new CalendarCell(this, new RectF(), text, "#cccccc", textPaint, new int[] { 0, i });
			monthCells.add(cell);
		}
		
		for (int i = 1; i <= daysOfMonth; i++) {
			String text = String.valueOf(i);
			String useColor = "#000000";
			// The column is the cell's index mod 7, so columns 5 and 6, the last two days of a
			// Monday-first week, get the second color.
			if (monthCells.size() % 7 < 5) {
				useColor = "#000000";
			} else {
				useColor = "#e31515";
			}
			CalendarCell cell = new CalendarCell(this, new RectF(), text, useColor, textPaint, new int[] { 0, i });
			// Only days of the shown month get a key, built from the year, month + 1 and the day,
			// with no zero padding.
			cell.key = year + "-" + (month + 1) + "-" + i;
			monthCells.add(cell);
		}
		
		// Fills up to 42 cells, six full rows, numbering the next month from 1. Example: 2 leading
		// cells plus 30 days leave 10 cells, labelled 1 to 10.
		for (int i = monthCells.size(), n = 1; i < 42; i++, n++) {
			String text = String.valueOf(n);
			CalendarCell cell = new CalendarCell(this, new RectF(), text, "#cccccc", textPaint, new int[] { 0, i });
			monthCells.add(cell);
		}
	}

	public final void setHighlights(List highlights) {
		this.highlights = highlights;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		textPaint.setColor(Color.parseColor("#474747"));
		RectF rectf = new RectF(paddingLeft, paddingTop, viewWidth - paddingRight, paddingTop + cellHeight); 
		// The header band is filled with textPaint, which keeps the default FILL style.
		canvas.drawRect(rectf, textPaint);
		bottomRect.left = paddingLeft;
		bottomRect.top = paddingTop;
		bottomRect.right = viewWidth - paddingRight;
		// This rectangle outlines the header and date grid, ending bottomHeight above the bottom
		// padding.
		bottomRect.bottom = viewHeight - paddingBottom - bottomHeight;
		linePaint.setColor(Color.parseColor("#333333"));
		canvas.drawRect(bottomRect, linePaint);
		drawCells(canvas);
		drawRowLines(canvas);
		drawColumnLines(canvas);
		drawHighlightLines(canvas);
		
		linePaint.setColor(Color.parseColor("#333333"));
		// Two outlined steps fill the reserved base, each bottomHeight / 2 tall, and the lower one
		// is inset twice as far from the sides.
		bottomRect.left = paddingLeft + bottomDescend;
		bottomRect.top = viewHeight - paddingBottom - bottomHeight;
		bottomRect.right = viewWidth - paddingRight - bottomDescend;
		bottomRect.bottom = bottomRect.top + (bottomHeight / 2);
		canvas.drawRect(bottomRect, linePaint);
		
		bottomRect.left = paddingLeft + bottomDescend * 2;
		bottomRect.top = viewHeight - paddingBottom - bottomHeight / 2;
		bottomRect.right = viewWidth - paddingRight - bottomDescend * 2;
		bottomRect.bottom = viewHeight - paddingBottom;
		canvas.drawRect(bottomRect, linePaint);
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// One seventh of the height goes to the header and six sevenths to six date rows, so the
		// grid always shows six weeks. Example: 700 px wide, 770 px high, no padding and
		// bottomHeight 70 give 100 x 100 cells.
		cellWidth = (1f * (viewWidth - this.paddingLeft - this.paddingRight)) / 7;
		cellHeight = (1f * (viewHeight - paddingTop - this.paddingBottom - bottomHeight)) / 7;

		// weekCells is rebuilt on every layout pass, so cells are positioned from the newest size.
		this.weekCells.clear();
		for (int i = 0; i < WEEK_NAMES.length; i++) {
			RectF bounds = new RectF(paddingLeft + cellWidth * i, paddingTop, paddingLeft + cellWidth * (i + 1), (paddingTop + cellHeight));
			String text = WEEK_NAMES[i];
			// The first five labels use one color and the last two of the Monday-first week use
			// another.
			String color = i < 5 ? "#FFFFFF" : "#ff6d6d";
			CalendarCell cell = new CalendarCell(this, bounds, text, color, this.textPaint, new int[] { 0, i });
			this.weekCells.add(cell);
		}

		for (int i = 0; i < monthCells.size(); i++) {
			CalendarCell cell = (CalendarCell) monthCells.get(i);
			// Rows are shifted by 1 to skip the header. gridPosition records the cell's row and
			// column.
			int r = i / 7 + 1;
			int c = i % 7;
			float cellLeft = paddingLeft + cellWidth * c;
			float cellTop = paddingTop + cellHeight * r;
			CalendarCell.setBounds(cell, cellLeft, cellTop, cellLeft + cellWidth, cellTop + cellHeight);
			cell.gridPosition = new int[] { r, c };
			this.weekCells.add(cell);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are cached as they are, whatever their mode, and the paddings are cached
		// so the drawing code does not query them again.
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.paddingLeft = getPaddingLeft();
		this.paddingTop = getPaddingTop();
		this.paddingRight = getPaddingRight();
		this.paddingBottom = getPaddingBottom();

		setMeasuredDimension(viewWidth, viewHeight);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
