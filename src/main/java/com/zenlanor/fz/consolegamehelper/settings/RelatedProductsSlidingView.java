/*
 * Sliding view that turns each RelatedProduct into a tile with a web-loaded icon and a name label.
 * Every constructor and the initView hook store the Context, which createItemView uses to inflate
 * tiles.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.CommonSlidingView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;

/**
 * 相关产品滑动视图
 *
 */
public class RelatedProductsSlidingView extends CommonSlidingView {

    /**
     * Used only to get a LayoutInflater for new tiles.
     */
    private Context context;

    public RelatedProductsSlidingView(Context context) {
        super(context);
        this.context = context;
    }

    public RelatedProductsSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RelatedProductsSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected final void initView(Context context) {
        // initView is CommonSlidingView's hook; it stores the given Context here, as each
        // constructor also does.
        this.context = context;
    }

    @Override
    public final View createItemView(PageInfo page, int position) {
        RelatedProduct item;
        View view;
        WebImageView productIcon;
        TextView productName;
        // 拿到条目
        view = LayoutInflater.from(context).inflate(R.layout.about_me_relative_item, null);

        // 初始化条目属性
        productIcon = (WebImageView) view.findViewById(R.id.about_me_rela_item_icon);
        productName = (TextView) view.findViewById(R.id.about_me_rela_item_name);

        // 获取相关产品属性值
        item = (RelatedProduct) page.getItems().get(position);
        productIcon.displayImage(item.getIcon(),true);
        productName.setText(item.getName());
        return view;
    }

}
