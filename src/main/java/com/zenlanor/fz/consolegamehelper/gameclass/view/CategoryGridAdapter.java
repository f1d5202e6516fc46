/*
 * Backs a category grid by binding each ClassBean of a shared list to a recycled cell that shows
 * its logo, name and game count. The list is the one CategoryGridView passes in; that view refills
 * it and calls notifyDataSetChanged, so every bind reads the list's current contents.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassBean;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.List;

final class CategoryGridAdapter extends BaseAdapter {
    final CategoryGridView gridView;
    private Context context;
    private List items;
	private LayoutInflater inflater;

    public CategoryGridAdapter(CategoryGridView categoryGridView,Context context, List items) {
        super();
        this.gridView = categoryGridView;
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a cell and caches its holder only when no recycled view is given. A recycled cell
     * keeps its holder in its tag, so each field is reset below for the new position.
     */
    public final View getView(int position, View convertView, ViewGroup group) {
    	CategoryGridHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_class_gird_item, null);
            holder = new CategoryGridHolder(this,(byte) 0);
            holder.count = (TextView) convertView.findViewById(R.id.class_game_num);
            holder.name = (TextView) convertView.findViewById(R.id.class_name);
            holder.icon = (WebImageView) convertView.findViewById(R.id.class_icon);
            convertView.setTag(holder);
        } else {
            holder = (CategoryGridHolder) convertView.getTag();
        }
        // Odd positions hide the right divider and even ones show it, e.g. position 3 gets GONE
        // and position 2 gets VISIBLE. It is set on every bind so a recycled cell never keeps the
        // other column's state.
        convertView.findViewById(R.id.class_divider_right).setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);
        ClassBean classBean = (ClassBean) this.items.get(position);
        holder.icon.displayImage(classBean.getClassLogo(), false);
        holder.count.setText(classBean.getClassCount()+"款");
        holder.name.setText(classBean.getClassName());
        return convertView;
    }
}
