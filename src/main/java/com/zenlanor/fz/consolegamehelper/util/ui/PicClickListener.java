/*
 * On click, opens GameDetailPicActivity with a Bundle holding this listener's fixed picture index
 * and the MovieLayout's list of image URLs.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.os.Bundle;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailPicActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class PicClickListener implements View.OnClickListener {
    final MovieLayout layout;
    final int index;

    PicClickListener(MovieLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("which_large_img", index); // 查看第几副图片
        // layout.items is read at click time rather than at construction, and it must be an
        // ArrayList of String for putStringArrayList.
        bundle.putStringArrayList("large_img_url", layout.items); // 图片路径的list

        ToolUtil.startActivity(layout.context, GameDetailPicActivity.class, bundle);
    }
 
}
