/*
 * Holds the views of a group header: the title with its count, the empty-group message and three
 * bulk-action buttons. The adapter shows or hides these depending on which group the header
 * belongs to.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.widget.Button;
import android.widget.TextView;

/**
 * 组元素布局的holder
 * 
 */
final class GroupViewHolder {

    /** 组title的textview */
    TextView title;

    /** 组中的无数据完成textview */
    TextView emptyText;

    /** 全部更新的button */
    Button updateAllButton;

    /** 全部忽略的button */
    Button ignoreAllButton;

    /** 全部取消忽略的Button */
    Button unignoreAllButton;

    /** 构造此对象的UpdateExpandAdapter的对象 */
    final UpdateExpandAdapter adapter;

    /**
     * 构造方法
     * 
     * @param adapter
     *            UpdateExpandAdapter 对象
     */
    GroupViewHolder(UpdateExpandAdapter adapter) {

        this.adapter = adapter;
    }
}
