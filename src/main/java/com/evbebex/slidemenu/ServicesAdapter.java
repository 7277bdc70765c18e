/*
 * Two-level adapter in which the top-level SubMenuItems are the groups and each one's getChild
 * list holds its children. Both levels draw through SubMenuAdapter.bindRow with recycled views, so
 * headers and children look alike.
 */
package com.evbebex.slidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * Service menu: the items are the groups and each item's children its child rows.
 */
public class ServicesAdapter extends BaseExpandableListAdapter {
	private final ArrayList<SubMenuItem> groups;

	public ServicesAdapter(Context context, ArrayList<SubMenuItem> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Passing convertView lets the list reuse a header row, and bindRow resets both its icon
		// and its text.
		return SubMenuAdapter.bindRow(groups.get(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Children use the same row layout and binding as the groups.
		return SubMenuAdapter.bindRow((SubMenuItem) getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
