/*
 * Expandable list of rule sections. groups holds one title per section, and children holds, at the
 * same index, a list of text lines for that section. Every group and child view is inflated fresh
 * on each call, ignoring convertView, and filled from those lists. Each row also gets a rounded or
 * middle background, so the visible rows form one rounded block: top corners on the first group,
 * bottom corners on the last visible row.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;

import java.util.ArrayList;

public class RuleViewAdapter extends BaseExpandableListAdapter {

    private Context             context;
    private LayoutInflater      parentInflater;
    private LayoutInflater      childInflater;
    private ArrayList           groups;
    /**
     * List of lists indexed like groups; it may be shorter than groups, a case getChildrenCount
     * handles.
     */
    private ArrayList           children;


    public RuleViewAdapter(Context context, ArrayList groupsList, ArrayList childrenList) {

        this.context        = context;
        this.parentInflater = LayoutInflater.from(context);
        this.childInflater  = LayoutInflater.from(context);
        this.groups         = groupsList;
        this.children       = childrenList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns the child index, not its text; getChildView reads the text straight from
        // children.
        return childPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //实例化子view
        convertView = childInflater.inflate(R.layout.rule_exlistview_child, null);
        //找到子view内容填充并返回
        ((TextView)convertView.findViewById(R.id.tvExChildContent)).setText((CharSequence)((ArrayList)children.get(groupPosition)).get(childPosition));
        //设置背景
        convertView.setBackgroundResource(R.drawable.global_round_middle);
        // Only the last child of the last group gets bottom corners. With 3 groups and group 2
        // holding 4 children, that is child 3 of group 2.
        if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            convertView.setBackgroundResource(R.drawable.global_round_down);
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // A group with no matching child list shows a toast and reports 0 children. With 3 groups
        // and 2 child lists, group 2 expands to nothing.
        if ((children.size()) < (groupPosition + 1)) {
            Toast.makeText(context, "无内容扩展", Toast.LENGTH_SHORT).show();
            return 0;
        } else {
            return ((ArrayList)children.get(groupPosition)).size();
        }
    }


    @Override
    public Object getGroup(int groupPosition) {

        return groupPosition;
    }


    @Override
    public int getGroupCount() {

        return groups.size();
    }


    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //实例化父view
        convertView = parentInflater.inflate(R.layout.rule_exlistview_parent, null);
        //找到父view内容填充并返回
        ((TextView)convertView.findViewById(R.id.tvExParentContext)).setText((CharSequence)groups.get(groupPosition));
        //找到箭头图片，根据是否点击显示状态。设置箭头状态。
        final ImageView arrow = (ImageView)convertView.findViewById(R.id.ivExParentArrow);
        // The arrow drawable follows the expanded state passed in by the list.
        if (isExpanded) {
            arrow.setBackgroundResource(R.drawable.arraw_down);
        } else {
            arrow.setBackgroundResource(R.drawable.arraw_right);
        }
        //设置背景
        if (groupPosition == 0) {
            // The first check wins, so a list with a single group gives it top corners even though
            // it is also the last.
            convertView.setBackgroundResource(R.drawable.global_round_up);
        } else if (groupPosition == getGroupCount() - 1 && !isExpanded) {
            // The last group takes bottom corners only while collapsed; once expanded, its last
            // child takes them instead.
            convertView.setBackgroundResource(R.drawable.global_round_down);
        } else {
            convertView.setBackgroundResource(R.drawable.global_round_middle);
        }

        return convertView;
    }


    @Override
    public boolean hasStableIds() {

        // Ids equal positions, so they stay tied to an item only while the lists keep their order.
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
