package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import java.util.List;

/**
 * Gives the sliding view the items, page size, column count and display area. It also receives the
 * current page, touch point and offset back from the view.
 */
public interface PageInfo {

    /**
     * @return 返回单页项目数量
     */
    int getPageSize();

    /**
     * 设置触点坐标x
     * 
     * @param touchX
     */
    void setTouchX(int touchX);

    /**
     * @return 返回列数
     */
    int getColumnCount();

    /**
     * 设置触点坐标y
     * 
     * @param touchY
     */
    void setTouchY(int touchY);

    /**
     * @return 返回所有显示项目
     */
    List getItems();

    /**
     * 设置项目偏移量
     * 
     * @param offset
     */
    void setOffset(int offset);

    /**
     * @return 返回页数
     */
    int getPageCount();

    /**
     * 设置当前页
     * 
     * @param activePage
     */
    void setCurrentPage(int activePage);

    /**
     * @return 获取展示区域的宽度
     */
    int getWidth();

    /**
     * @return 获取展示区域的高度
     */
    int getHeight();
}
