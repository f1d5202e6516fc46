/*
 * Expandable-list adapter that keeps its groups in an insertion-ordered map from group name to a
 * list of children. notifyDataSetChanged rebuilds that map from the subclass's loadGroupData
 * before telling observers, so shown data changes only when it is called. Group and child lookups
 * walk the map's keys to reach a position, and the flat-list methods of the base adapter throw,
 * since only the expandable interface is used.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可分组的列表显示适配器
 * @see ExpandableListAdapter
 */
public abstract class AExpandableListAdapter extends ABaseAdapter implements ExpandableListAdapter {

	private Map groups = new LinkedHashMap();

	/**
	 * 组与组下的数据
	 */
	protected abstract Map loadGroupData();
	
	@Override
	protected final void bindItemView(int position, View view, Object item) {
		throw new UnsupportedOperationException("initItemView is not useful.");
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Walks the keys to the groupPosition-th name; a group position past the end gives null, while
	 * a child position out of range fails inside List.get.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 获得组名
		Iterator it = groups.keySet().iterator();
		String name = null;
		int index = 0;
		while (it.hasNext()) {
			String key = (String) it.next();
			if (index == groupPosition) {
				name = key;
				break;
			}
			index++;
		}
		if (name != null) {
			return ((List) groups.get(name)).get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Same key walk as getChild; an unknown group position counts as zero children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// 获得组名
		Iterator it = groups.keySet().iterator();
		String name = null;
		int index = 0;
		while (it.hasNext()) {
			String key = (String) it.next();
			if (index == groupPosition) {
				name = key;
				break;
			}
			index++;
		}
		if (name != null) {
			count = ((List) groups.get(name)).size();
		}
		return count;
	}

	/**
	 * Sets the top bit to mark a child id, puts the group id's low 31 bits in bits 32 to 62, and
	 * ORs the child id below them; group 2, child 5 gives the top bit, 2 in the upper word and 5
	 * in the lower.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0x8000000000000000L | (groupId & 0x7FFFFFFFL) << 32 | (childId & 0xFFFFFFFF);
	}

	/**
	 * Group ids use the same upper word with the top bit clear, so group 2 gives 2 << 32 and
	 * cannot equal a child's combined id.
	 */
	@Override
	public long getCombinedGroupId(long groupId) {
		return (groupId & 0x7FFFFFFFL) << 32;
	}

	@Override
	public int getCount() {
		throw new UnsupportedOperationException("getCount is not useful.");
	}

	@Override
	public Object getGroup(int groupPosition) {
		Iterator it = groups.keySet().iterator();
		int index = 0;
		String name = null;
		while (it.hasNext()) {
			String key = (String) it.next();
			if (index == groupPosition) {
				name = key;
				break;
			}
			index++;
		}
		return name;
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
	public Object getItem(int position) {
		throw new UnsupportedOperationException("getItem is not useful.");
	}

	@Override
	public long getItemId(int position) {
		throw new UnsupportedOperationException("getItemId is not useful.");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		throw new UnsupportedOperationException("getView is not useful.");
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return getGroupCount() == 0;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Clearing first drops groups missing from the new data; each group's elements are copied
		// into a fresh ArrayList, so later changes to the source lists stay hidden until the next
		// call.
		groups.clear();
		Map dataGroup = loadGroupData();
		if (dataGroup != null) {
			Iterator it = dataGroup.keySet().iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				List sub = (List) groups.get(name);
				if (sub == null) {
					sub = new ArrayList();
					groups.put(name, sub);
				}
				sub.addAll((Collection) dataGroup.get(name));
			}
		}
		// Observers hear of the change only after the map is rebuilt, so redrawn views read the
		// new groups.
		super.notifyDataSetChanged();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}
}
