/*
 * Holds the views of one game row in the update list, so they are looked up once when the row is
 * inflated and reused when the row view is recycled. The adapter fills these fields, stores the
 * holder as the row view's tag, and reads it back each time it binds a game to the row.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

/**
 * 安装包更新列表的holder
 * 
 */
final class ChildViewHolder {

    /** 更新游戏的图标 */
    WebRoundedCornerImageView gameIcon;

    /** 更新游戏的名称 */
    TextView gameName;

    /** 更新游戏的版本号 */
    TextView gameVersion;

    /** 下载游戏的大小 */
    TextView gameSize;

    /** 下载游戏的进度条 */
    DownloadProgressBar progressBar;

    /** 下载游戏的按钮 */
    Button downloadButton;

    /** 功能按钮的布局 */
    RelativeLayout functionLayout;

    /** 点击切换到详情页的Button */
    Button detailButton;

    /** 点击切换到攻略页的Button */
    Button strategyButton;

    /** 点击删除下载任务的Button */
    Button deleteButton;

    /** 构造holder的adapter */
    final UpdateExpandAdapter adapter;

    /**
     * 构造方法
     * 
     * @param adapter
     *            UpdateExpandAdapter 对象
     */
    ChildViewHolder(UpdateExpandAdapter adapter) {

        this.adapter = adapter;
    }
}
