package com.zenlanor.fz.consolegamehelper.util.ui;

/**
 * 下拉列表的刷新监听，只是一个标识接口；
 */
public interface DropDownRefreshListener {

}
