/*
 * Row of indicator dots for a paged view. Each page has an ImageView child showing the normal
 * drawable, and the selected one shows the selected drawable. setItemCount grows or shrinks the
 * children to the page count, resets the selection and selects again. selectItem swaps drawables
 * between the old and the new selection. Drawables set later reach existing children only when the
 * selection changes.
 */
package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.consolegamehelper.util.DensityUtil;

public class CommonLightbar extends LinearLayout {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private int itemCount;
    /**
     * -1 means no selection; it starts at 0 before any items exist.
     */
    private int selectedIndex;

    /**
     * One params object is shared by every dot; the constructors set 5dp margins on each side.
     */
    private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private Context context;

    public CommonLightbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        itemParams.leftMargin = DensityUtil.dipToPx(context, 5.0F);
        itemParams.rightMargin = DensityUtil.dipToPx(context, 5.0F);
    }

    public CommonLightbar(Context context) {
        super(context);
        this.context = context;
        itemParams.leftMargin = DensityUtil.dipToPx(context, 5.0F);
        itemParams.rightMargin = DensityUtil.dipToPx(context, 5.0F);
    }

    public final void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public final void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public final void selectItem(int index) {
        if (index >= 0 && index < itemCount) {
            if (index != selectedIndex) {
                ImageView iv = (ImageView) getChildAt(index);
                iv.setImageDrawable(selectedDrawable);
                if (selectedIndex != -1) {
                    iv = (ImageView) getChildAt(selectedIndex);
                    iv.setImageDrawable(normalDrawable);
                }
                selectedIndex = index;
            }
        } else {
            // Out-of-range indexes, including any index while the count is 0, only log an error.
            Log.e("CommonLightbar", "pos out of range!!!");
        }
    }

    public final void setItemCount(int count, int selectIndex) {
        if (itemCount != count) {
            ImageView iv;
            if (selectedIndex != -1) {
                iv = (ImageView) getChildAt(selectedIndex);
                // Null when no child exists at the old index, e.g. on the first call with no
                // items.
                if (iv != null) {
                    iv.setImageDrawable(normalDrawable);
                }
            }
            if (itemCount < count) {
                for (int i = itemCount; i < count; ++i) {
                    iv = new ImageView(context);
                    iv.setLayoutParams(itemParams);
                    iv.setImageDrawable(normalDrawable);
                    addView(iv);
                }
            } else {
                // Shrinking drops the trailing children, e.g. going from 5 to 3 removes indexes 3
                // and 4.
                removeViews(count, itemCount - count);
            }
            itemCount = count;
            // Reset so that selectItem treats every index as new and sets its drawable.
            selectedIndex = -1;
            selectItem(selectIndex);
            requestLayout();
        }
    }
}
