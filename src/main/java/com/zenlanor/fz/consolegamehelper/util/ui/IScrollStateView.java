/*
 * A scroll listener that can also report whether scrolling is in progress.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.widget.AbsListView;

/**
 * 此接口用于扩展OnScrollListener的监听状态类型
 */
public interface IScrollStateView extends AbsListView.OnScrollListener {
    boolean isScrolling();
}
