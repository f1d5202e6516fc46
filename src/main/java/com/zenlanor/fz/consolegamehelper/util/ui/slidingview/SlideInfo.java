package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

/**
 * 保存页从什么位置滑动到什么位置以及回调函数
 * 
 */
public final class SlideInfo {
    /** 页的位置（代表是当前显示的页，还是待显示的页） */
    public int position;
    /** 从哪个位置开始滑动 */
    public int from;
    /** 滑动到那个位置 */
    public int to;
    /** 回调函数 */
    public SlideCallback callback;
}
