package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

/**
 * 滑动回调接口
 * 
 */
public interface SlideCallback {
}
