/*
 * A vertical tile with a fixed-size rounded icon above a single-line name, which can be covered by
 * a translucent white layer to mark it.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

public class InstalledView extends LinearLayout {
    private WebRoundedCornerImageView imageView;
    private TextView nameText;
    private boolean highlighted;
    private Paint highlightPaint;

    public InstalledView(Context context) {
        super(context);
        initViews();
    }

    public InstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The tile sets its own wrap-content layout parameters; a parent's addView with other
        // parameters replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        imageView = new WebRoundedCornerImageView(getContext());
        // Fixed ids let holders find the icon and name with findViewById on this tile.
        imageView.setId(R.id.game_item_icon);
        // Square icon, both sides taken from icon_size.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);

        nameText = new TextView(getContext());
        nameText.setId(R.id.game_item_name);
        nameText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameText.setSingleLine(true);
        // Long names are cut to one line ending in an ellipsis.
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.integral_top_padding), 0, 0);
        nameText.setTextColor(getResources().getColor(R.color.black2));
        // getDimension already returns pixels, so the size is applied in px to avoid scaling it
        // twice.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.integral_text_size));
        addView(nameText);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White with alpha 0xC0 out of 0xFF, so the covered content stays faintly visible.
        highlightPaint.setColor(0xc0ffffff);
    }

    /**
     * Only records the flag; the overlay appears at the tile's next draw, since no redraw is
     * requested here.
     */
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the highlight rectangle covers both the icon and the name.
        super.dispatchDraw(canvas);
        if (highlighted) {
            canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), highlightPaint);
        }
    }
}
