/*
 * Base list adapter that recycles row views: getView builds a row through createItemView only when
 * no view is offered for reuse, then fills it through bindItemView with the item from getItem.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 通用Adapter
 */
public abstract class ABaseAdapter extends BaseAdapter {

	/**
	 * 返回Item布局
	 */
	protected abstract View createItemView(ViewGroup parent);
	
	/**
	 * 实例化Item布局
	 */
	protected abstract void bindItemView(int position, View view, Object item);
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Every row reports itself disabled, so the list treats none of them as clickable or
	 * selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView(parent);
		}
		Object item = getItem(position);
		// A null item skips binding, so a recycled row keeps whatever it showed before.
		if (item != null) {
			bindItemView(position, convertView, item);
		}
		return convertView;
	}
}
