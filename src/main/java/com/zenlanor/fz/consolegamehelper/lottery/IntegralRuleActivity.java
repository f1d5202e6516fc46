/*
 * Shows the points rules as an expandable list. onCreate fills two parallel lists from string
 * resources through addGroup, hands them to a RuleViewAdapter and sets the screen title. Group i's
 * title sits at groupTitles[i] and its list of child strings at groupItems[i].
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lottery.adapter.RuleViewAdapter;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;

import java.util.ArrayList;

/*
 * Description 积分规则的Activity
 */
public class IntegralRuleActivity extends BaseActivity {

	private RuleViewAdapter ruleAdapter;

	private ArrayList groupTitles;

	private ArrayList groupItems;

	private ExpandableListView ruleListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_activity);

		// Both lists must exist before the first addGroup call and must be filled before the
		// adapter is built below.
		groupTitles = new ArrayList();
		groupItems = new ArrayList();

		addGroup(getString(R.string.rule_parent1), new String[] { getString(R.string.rule_child1) });
		addGroup(getString(R.string.rule_parent2), new String[] { getString(R.string.rule_child2) });
		addGroup(getString(R.string.rule_parent3), new String[] { getString(R.string.rule_child3) });
		// The fourth group is the only one with two children; the other three have one each.
		addGroup(getString(R.string.rule_parent4), new String[] { getString(R.string.rule_child4_1),
				getString(R.string.rule_child4_2) });

		ruleListView = (ExpandableListView) findViewById(R.id.layoutRuleExListView);
		ruleAdapter = new RuleViewAdapter(IntegralRuleActivity.this, groupTitles, groupItems);

		ruleListView.setAdapter(ruleAdapter);

		TitleView global_title = (TitleView) this.findViewById(R.id.global_title);
		Resources res = getResources();
		global_title.setCenterTitle(res.getString(R.string.integral_rule));
	} // end of onCreate

	/*
	 * Description 动态添加Group和child数据
	 * 
	 * @param title 一级标题名
	 * 
	 * @param ch 二级目录名
	 */
	private void addGroup(String title, String ch[]) {
		// The title and its child list are added in the same call, so the two lists always stay
		// the same length and index-aligned. Each string first passes through
		// TextUtil.toHalfWidth.
		groupTitles.add(TextUtil.toHalfWidth(title));
		ArrayList child = new ArrayList();

		for (int i = 0; i < ch.length; i++) {
			child.add(TextUtil.toHalfWidth(ch[i]));
		}

		groupItems.add(child);
	}
}
