package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import java.util.List;

/**
 * Gives the sliding view the items, page size, row count and display area. It also receives the
 * gaps and cell size back from the view.
 */
public interface PageInfo {

    /**
     * @return 返回单页项目数量
     */
    int getPageSize();

    /**
     * 设置行间距
     * 
     * @param verticalGap
     */
    void setVerticalGap(int verticalGap);

    /**
     * @return 返回行数
     */
    int getRowCount();

    /**
     * 设置列间距
     * 
     * @param horizontalGap
     */
    void setHorizontalGap(int horizontalGap);

    /**
     * @return 返回所有显示项目
     */
    List getItems();

    /**
     * 设置项目宽度
     * 
     * @param cellWidth
     */
    void setCellWidth(int cellWidth);

    /**
     * @return 返回页数
     */
    int getPageCount();

    /**
     * 设置项目高度
     * 
     * @param cellHeight
     */
    void setCellHeight(int cellHeight);

    /**
     * @return 获取展示区域的宽度
     */
    int getWidth();

    /**
     * @return 获取展示区域的高度
     */
    int getHeight();
}
