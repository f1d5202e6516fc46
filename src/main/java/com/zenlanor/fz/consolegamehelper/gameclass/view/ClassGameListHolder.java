/*
 * Caches the seven child views of one game row so ClassGameListAdapter can rebind a recycled row
 * without finding them again. The adapter fills every field when it inflates a row and stores the
 * holder in the row's tag.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

//分类具体游戏列表信息
final class ClassGameListHolder {
    public WebImageView icon;
    public TextView name;
    public TextView size;
    public ImageView hasStrategy;
    public TextView gameClassInfo;
    public DownloadStateButton downloadButton;
    public TextView updateTime;

    final ClassGameListAdapter adapter;

    private ClassGameListHolder(ClassGameListAdapter classGameListAdapter) {
        this.adapter = classGameListAdapter;
    }

    ClassGameListHolder(ClassGameListAdapter classGameListAdapter, byte b) {
        this(classGameListAdapter);
    }
}
