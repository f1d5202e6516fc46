/*
 * Collects a title, a message, an optional icon, up to two button labels with listeners and an
 * optional custom view through chained setters that may be called in any order. create then
 * inflates common_dialog_layout into a new CommonDialog and hides each part that was not set.
 * Button clicks go through PositiveClickListener and NegativeClickListener, which read this
 * builder's listener fields when the click happens and then dismiss the dialog. So a listener
 * changed on the builder after create still takes effect.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;

/**
 * 通用的Dialog的Builder类，帮助生成自定义的快捷样式的Dialog
 */
public final class CommonDialogBuilder {
    /**
     * Set by the constructor, and needed by setDefaultPositiveButton for the ok string and by
     * create for the dialog and the screen width.
     */
    private Context context;
    /**
     * When null, create hides the top icon view.
     */
    private Drawable icon;
    /**
     * 通用Dialog的标题
     */
    private CharSequence title;
    
    /**
     * 显示消息的内容
     */
    private CharSequence message;

    /**
     * 右侧按键的文字
     */
    private CharSequence positiveText;

    /**
     * 左侧第一按键的文字
     */
    private CharSequence negativeText;

    /**
     * 右侧按键的点击监听器
     */
    DialogInterface.OnClickListener positiveListener;

    /**
     * 左侧第一按键的点击监听器
     */
    DialogInterface.OnClickListener negativeListener;

    /**
     * 用于填充使用者自定义的View到Dialog的基类View中
     */
    private View customView;

    /**
     * 清除内容自定义的view，使得自定义view在使用后不污染其他界面
     * @return 本身
     */
    public final CommonDialogBuilder clearCustomView() {
        // This only drops the builder's reference, so later create calls get no custom view; a
        // view already added to an earlier dialog stays in that dialog's layout.
        this.customView = null;
        return this;
    }

    /**
     * 设置Dialog中的若干弹出按键，这里设置右侧按键的文字和监听器
     * 
     * @param text     右侧按键文字
     * @param listener 右侧按键点击监听器
     * @return 本身
     */
    public final CommonDialogBuilder setPositiveButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * 设置默认的确定按键，即使得右侧按键显示为确认
     * @param listener 按键点击监听器
     * @return 本身
     */
    public final CommonDialogBuilder setDefaultPositiveButton(DialogInterface.OnClickListener listener) {
        // The label comes from the ok string resource through the builder's context.
        this.positiveText = (String) context.getText(R.string.ok);
        this.positiveListener = listener;
        return this;
    }

    /**
     * 创建一个公共的Dialog类，这个调用后生成一个最终的Dialog
     * @return 生成的Dialog
     */
    public final CommonDialog create() {
        // Each call builds a separate dialog from the field values as they are now.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContentView(R.layout.common_dialog_layout);

        ViewGroup layout = (ViewGroup) dialog
                .findViewById(R.id.common_dialog_layout);

        // 根据屏幕每次都动态设置de大小
        int width = (int) (DensityUtil.getScreenWidth(context) * 0.9F);
        // The dialog is 90% of the screen width and wraps its content in height; for example, a
        // 720 px screen gives (int)(720 * 0.9) = 648 px.
        layout.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The icon view is removed from layout (GONE) rather than left empty when no icon was set.
        if (this.icon != null) {
            ((ImageView) layout.findViewById(R.id.common_dialog_top_icon))
                    .setImageDrawable(icon);
        } else {
            layout.findViewById(R.id.common_dialog_top_icon).setVisibility(
                    View.GONE);
        }
        ((TextView) layout.findViewById(R.id.common_dialog_top_title))
                .setText(title);

        // A null label hides the right-hand button entirely.
        if (this.positiveText != null) {
            ((Button) layout.findViewById(R.id.positive_button))
                    .setText(positiveText);
            // With a label but no listener the button still shows, but this code attaches no click
            // handler, so the click neither calls back nor dismisses the dialog.
            if (this.positiveListener != null) {
                ((Button) layout.findViewById(R.id.positive_button))
                        .setOnClickListener(new PositiveClickListener(this,
                                dialog));
            }
        }else {
            layout.findViewById(R.id.positive_button).setVisibility(View.GONE);
        }

        // A missing left-hand button also hides the separator, so a single button is left without
        // a divider.
        if (this.negativeText != null) {
            ((Button) layout.findViewById(R.id.negative_button))
                    .setText(this.negativeText);
            if (this.negativeListener != null) {
                ((Button) layout.findViewById(R.id.negative_button))
                        .setOnClickListener(new NegativeClickListener(this,
                                dialog));
            }
        } else {
            layout.findViewById(R.id.negative_button).setVisibility(View.GONE);
            layout.findViewById(R.id.separator).setVisibility(View.GONE);
        }
        // The title is always set, but a null message hides the content text view.
        if (this.message != null) {
            ((TextView) layout.findViewById(R.id.common_dialog_content))
                    .setText(message);
        } else {
            ((TextView) layout.findViewById(R.id.common_dialog_content))
                    .setVisibility(View.GONE);
        }

        // The custom view is added with wrap-content size into the custom layout, which is hidden
        // when there is none.
        if (this.customView != null) {
            LinearLayout customLayout = (LinearLayout) layout
                    .findViewById(R.id.common_dialog_custom_view_layout);
            customLayout.addView(this.customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }else {
            layout.findViewById(R.id.common_dialog_custom_view_layout).setVisibility(View.GONE);
        }

        // The dialog is returned without being shown; the caller calls show.
        return dialog;
    }

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    public final CommonDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final CommonDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置Dialog中的若干弹出按键，这里设置左侧第一按键的文字和监听器
     * 
     * @param text     左侧第一按键
     * @param listener 左侧第一按键点击监听器
     * @return 本身
     */
    public final CommonDialogBuilder setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }
}
