/*
 * Caches the three child views of one category grid cell so CategoryGridAdapter can rebind a
 * recycled cell without looking them up again; the byte constructor only forwards to the private
 * one.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class CategoryGridHolder {
    public WebImageView icon;
    public TextView name;
    public TextView count;

    final CategoryGridAdapter adapter;

    private CategoryGridHolder(CategoryGridAdapter categoryGridAdapter) {
        this.adapter = categoryGridAdapter;
    }

    CategoryGridHolder(CategoryGridAdapter categoryGridAdapter, byte b) {
        this(categoryGridAdapter);
    }
}
