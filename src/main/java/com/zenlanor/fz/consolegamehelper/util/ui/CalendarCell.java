/*
 * Holds one calendar day's bounds, label, color and paint, plus a text origin that centers the
 * label in those bounds. The constructor and setBounds both recompute that origin through
 * layoutText, so the bounds and the text position stay in step. draw paints the owning view's
 * marker bitmap behind the label when the view's highlights contain the cell's key, using the
 * view's shared cellBounds and cellRect as scratch rectangles, then draws the label.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

final class CalendarCell 
{
	String key;
	final MyCalendarView view;
	/**
	 * Text origin as {x of the left edge, baseline y}, filled by layoutText.
	 */
	float textPosition[];
	RectF bounds;
	String text;
	String textColor;
	Paint paint;
	int gridPosition[];
	
	CalendarCell(MyCalendarView view, RectF bounds, String text, String textColor, Paint paint, int gridPosition[]) 
	{
		this.view = view;
		this.textPosition = new float[2];
		this.bounds = bounds;
		this.text = text;
		this.textColor = textColor;
		this.paint = paint;
		this.gridPosition = gridPosition;
		layoutText(bounds, paint, text);
	}

	CalendarCell(MyCalendarView view, RectF bounds, String text, String textColor, Paint paint, int gridPosition[], byte unused)
	{
		this(view, bounds, text, textColor, paint, gridPosition);
	}

	final void layoutText(RectF bound, Paint paint, String text)
	{
		float fontHeight = paint.descent() - paint.ascent();
		float textWidth = paint.measureText(text);
		textPosition[0] = bound.centerX() - textWidth/ 2.0F;
		// Baseline is the center plus half the font height; e.g. center y 30 and font height 20
		// give a baseline at 40.
		textPosition[1] = bound.centerY() + fontHeight/ 2.0F;
	}

	static void setBounds(CalendarCell cell, float left, float top, float right, float bottom)
	{
		// The existing RectF is reused when present, so repeated layout passes don't allocate.
		if (cell.bounds == null)
			cell.bounds = new RectF(left, top, right, bottom);
		else
			cell.bounds.set(left, top, right, bottom);
		cell.layoutText(cell.bounds, cell.paint, cell.text);
	}

	static void draw(CalendarCell cell, Canvas canvas)
	{
		// 已标记的日期在文字下方居中绘制标记图，最多占格子的3/4
		if (cell.view.highlights.contains(cell.key))
		{
			cell.view.cellBounds.left = 0;
			cell.view.cellBounds.top = 0;
			cell.view.cellBounds.right = cell.view.circleBitmap.getWidth();
			cell.view.cellBounds.bottom = cell.view.circleBitmap.getHeight();
			float maxHeight = cell.bounds.height() * 0.75F;
			float maxWidth = cell.bounds.width() * 0.75F;
			float scale = maxHeight / cell.view.circleBitmap.getHeight();
			float widthScale = maxWidth / cell.view.circleBitmap.getWidth();
			// The smaller scale wins so the bitmap keeps its aspect ratio and fits both limits;
			// e.g. a 100x60 cell and a 30x30 bitmap give 45/30 = 1.5 and 75/30 = 2.5, so 1.5.
			if (!(widthScale > scale))
				scale = widthScale;
			cell.view.cellRect.left = cell.bounds.centerX() - cell.view.circleBitmap.getWidth() * scale / 2.0F;
			cell.view.cellRect.top = cell.bounds.centerY() - cell.view.circleBitmap.getHeight() * scale / 2.0F;
			cell.view.cellRect.right = cell.bounds.centerX() + cell.view.circleBitmap.getWidth() * scale / 2.0F;
			cell.view.cellRect.bottom = scale * cell.view.circleBitmap.getHeight() / 2.0F + cell.bounds.centerY();
			canvas.drawBitmap(cell.view.circleBitmap, cell.view.cellBounds, cell.view.cellRect, cell.paint);
		}
		// textColor is parsed on every draw and must be a string Color.parseColor accepts, such as
		// "#RRGGBB".
		cell.paint.setColor(Color.parseColor(cell.textColor));
		canvas.drawText(cell.text, cell.textPosition[0], cell.textPosition[1], cell.paint);
	}
	
}
