package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import java.util.List;

/**
 * 具体参数
 * 
 */
public final class PageData implements PageInfo {
    /** 单页数量（单页显示的项目数量） */
    private int pageSize;
    /** 项目高度 */
    private int cellHeight;
    /** 行数 */
    private int rowCount;
    /** 项目列表 */
    private List items;
    /** 是否主页启动 */
    private boolean enabled = false;
    /** 项目宽度 */
    private int cellWidth;
    /** 行间距 */
    private int verticalGap;
    /** 列间距 */
    private int horizontalGap;
    /** 页面宽度 */
    private int width;
    /** 页面高度 */
    private int height;

    /**
     * @param width
     *            页面宽度
     * @param height
     *            页面高度
     * @param pageSize
     *            每一页显示的项目数量
     * @param items
     *            项目列表
     */
    public PageData(int width, int height, int pageSize, List items) {
        // rowCount starts at 1 and has no setter here, so pageSize alone sets how many items
        // fit on a page.
        this.width = width;
        this.height = height;
        this.pageSize = pageSize;
        this.rowCount = 1;
        this.items = items;
    }

    /**
     * 返回每页显示数量
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 返回行数
     */
    @Override
    public int getRowCount() {
        return rowCount;
    }

    /**
     * 返回项目列表
     */
    @Override
    public List getItems() {
        return items;
    }

    /**
     * 返回页数
     */
    @Override
    public int getPageCount() {
        // A null or empty list still counts as one page. Otherwise this is the size divided by
        // items per page, rounded up: 25 items with pageSize 10 gives 24/10+1 = 3. pageSize must
        // be positive, because zero divides by zero.
        return (items == null || items.size() == 0) ? 1 : ((items.size() - 1) / (rowCount * pageSize) + 1);
    }

    /**
     * 返回页面宽度
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * 返回页面高度
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * 设置项目高度
     */
    @Override
    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    /**
     * 设置项目宽度
     */
    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    /**
     * 设置行间距
     */
    @Override
    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    /**
     * 设置列间距
     */
    @Override
    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }
}
