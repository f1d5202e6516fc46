package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

/**
 * 保存项目在列表中的位置、在页中的位置、所在的页以及回调
 * 
 */
public final class SlideInfo {
    /** 项目在整个列表中的位置 */
    public int position;
    /** 项目在页中的位置 */
    public int indexInPage;
    /** 项目所在的页 */
    public int page;
    /** 回调函数 */
    public SlideCallback callback;
}
