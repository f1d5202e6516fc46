/*
 * A list adapter over a fixed list of pre-built tab views that belongs to a ViewPagerTab. Each
 * view is returned by its position, and every fetch also runs all the tab's OnItemClickListeners.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ViewPagerTab用的Adapter
 */
final class ViewPagerTabAdapter extends BaseAdapter {
    private ArrayList views;
    final ViewPagerTab tab;

    public ViewPagerTabAdapter(final ViewPagerTab tab, final ArrayList views) {
        super();
        this.tab = tab;
        this.views = views;
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.views.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Every position owns one pre-built view, so convertView is not reused; recycling would
        // show the wrong tab.
        final View view = (View) this.views.get(position);
        final TextView textView = (TextView) view.findViewById(R.id.textView);
        final TextView iconView = (TextView) view.findViewById(R.id.iconView);
        // The icon view is hidden on every fetch, before the listeners run and may change it.
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        // The listeners run each time a view is fetched, not on a click, and they receive the icon
        // view, which can be null, together with the position.
        Iterator iterator = this.tab.items.iterator();
        while (iterator.hasNext()) {
            OnItemClickListener onItemClickListener = (OnItemClickListener) iterator.next();
            onItemClickListener.onItemClick(iconView, position);
        }
        return view;
    }
}
