/*
 * A mutable DownloadStatus whose public total, progress and status fields are returned as is by
 * getFileSize, getDownloadSize and getState. status starts at -1 and both sizes at 0 until a
 * caller sets them.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;

/**
 * 持有下载进度相关信息的辅助类，也可以在这个之上做包装
 */
public final class DownloadProgressHolder implements DownloadStatus{
    @Override
    public int getFileSize() {
        return this.total;
    }

    @Override
    public int getDownloadSize() {
        return this.progress;
    }

    @Override
    public int getState() {
        return this.status;
    }

    /**
     * The underlying object.
     */
    public Object target;

    public int status = -1;

    public int total = 0;

    public int progress = 0;

    public DownloadProgressHolder(final Object target) {
        this.target = target;
    }
}
