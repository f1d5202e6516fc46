/*
 * Orders the game rows within one page by download count (mode 2) or update time (mode 5), both
 * descending. For example, 300 downloads against 120 gives -180, so the larger comes first. Any
 * other mode returns 0, and because Collections.sort is stable, the server order is kept.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassDetailBean;

import java.util.Comparator;

//游戏列表排序
final class ClassGameListSorter implements Comparator {
	private int sortType;
	final ClassGameListView listView;

	private ClassGameListSorter(ClassGameListView classGameListView, int sortType) {
		this.listView = classGameListView;
		this.sortType = sortType;
	}

	ClassGameListSorter(ClassGameListView classGameListView, int sortType, byte b) {
		this(classGameListView, sortType);
	}

	public final int compare(Object obj, Object obj2) {
		ClassDetailBean first = (ClassDetailBean) obj;
		ClassDetailBean second = (ClassDetailBean) obj2;
		int res = 0;
		switch (this.sortType) {
		case 2: //按下载量排序
			res = second.getDownloadCount() - first.getDownloadCount();
			break;

		case 5: //按更新时间排序
			res = (int) (second.getUpdateTime() - first.getUpdateTime());
			break;
		}
		return res;
	}
}
