/*
 * Mutable holder that reports download progress through the DownloadStatus getters, which return
 * the public fields state, progress and size unchanged. Callers write those fields directly, and
 * state starts at -1 until it is set.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;

public final class DownloadItem implements DownloadStatus {
    /**
     * 与下载相关的数据
     */
    public Object data;

    /**
     * 下载状态
     */
    public int state = -1;

    /**
     * 下载大小
     */
    public int progress = 0;

    /**
     * 文件大小
     */
    public int size = 0;

    public DownloadItem(Object data) {
        super();
        this.data = data;
    }

    @Override
    public int getFileSize() {
        return size;
    }

    @Override
    public int getDownloadSize() {
        return progress;
    }

    @Override
    public int getState() {
        return state;
    }
}
