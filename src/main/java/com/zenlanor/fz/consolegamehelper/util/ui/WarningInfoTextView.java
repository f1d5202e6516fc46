/*
 * Text view that, while animating is true, redraws its text itself followed by a row of dots.
 * dispatchDraw first lets TextView draw. On the first animated pass it only measures the text plus
 * room for two sets of three dots, sets that width, records the height and returns. Later passes
 * step the dots and post dotsRunnable 500 ms later, guarded by the scheduled flag so that only one
 * post is pending at a time.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
* 带动态省略号的提示文字控件
*/
public class WarningInfoTextView extends TextView{
  private String text;
  private int textHeight;
  private int textWidth;
  private String dots = "";
  private int dotCount = 0;
  private boolean animating = false;

  public WarningInfoTextView(Context context) {
      super(context);
  }

  public WarningInfoTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  /**
   * Clears scheduled so the next draw may post dotsRunnable again; the return value is always
   * false.
   */
  static boolean clearScheduled(WarningInfoTextView view) {
      view.scheduled = false;
      return false;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
      //父控件绘画文字信息
      super.dispatchDraw(canvas);

      if (!animating) {
          return;
      }

      if (null == text) {
          return;
      }

      if (textHeight <= 0 || textWidth <= 0) {
          textWidth = (int) (getPaint().measureText(text) + 2 * getPaint().measureText("..."));
          setWidth(textWidth);
          textHeight = getHeight();
          return;
      }

      //动态加点
      if (dotCount >= 4) {
          // The counter cycles through four draws: a count of 0 empties dots and each of the next
          // three adds one, giving "", ".", "..", "...".
          dotCount = 0;
      }

      if (dotCount == 0) {
          dots = "";
      } else {
          dots += ".";
      }

      dotCount += 1;

      canvas.save();

      float selfWidth = getPaint().measureText(text);
      Paint.FontMetrics metrics = getPaint().getFontMetrics();
      float h = (float) Math.ceil(metrics.descent - metrics.ascent);

      float startDrawTextX = (textWidth - selfWidth) / 2;
      // Centers the baseline vertically; e.g. a text height of 20 in a 60px view gives y 40.
      float startDrawTextY = (h + textHeight) / 2.0F; /*计算文字高度*/

      /*文字输出*/
      canvas.drawText(text, startDrawTextX, startDrawTextY, getPaint());
      /*画动态点*/
      canvas.drawText(dots, (textWidth - selfWidth) / 2 + selfWidth + 2, startDrawTextY, getPaint());

      canvas.restore();

      if (!scheduled) {
          scheduled = true;
          postDelayed(dotsRunnable, 500);
      }
  }

  private Runnable dotsRunnable = new WarningInfoRefresher(this);
  
  boolean scheduled = false;
  long lastTime = 0L;
}
