/*
 * Orders ClassBean items ascending by their sort value, e.g. sort 3 against 5 gives -2, so the
 * first comes first; CategoryGridView applies it after each load.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassBean;

import java.util.Comparator;

//分类排序
final class CategoryGridSorter implements Comparator {
    final CategoryGridView gridView;

    private CategoryGridSorter(CategoryGridView categoryGridView) {
        this.gridView = categoryGridView;
    }

    CategoryGridSorter(CategoryGridView categoryGridView, byte b) {
        this(categoryGridView);
    }

    public final int compare(Object obj, Object obj2) {
        return ((ClassBean)obj).getClassSort() - ((ClassBean)obj2).getClassSort();
    }
}
