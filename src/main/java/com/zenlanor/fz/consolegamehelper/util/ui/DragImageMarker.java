package com.zenlanor.fz.consolegamehelper.util.ui;

/**
 * 图标识，只是一个标识接口；
 */
public interface DragImageMarker {

}
