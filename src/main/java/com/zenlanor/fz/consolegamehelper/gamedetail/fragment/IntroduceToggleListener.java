/*
 * Switches the game intro between full and truncated text. A selected toggle means the full text
 * is showing: on a click, that case shows the truncated text with "..." appended, and the selected
 * state then flips. This matches the rule onResult applies when the detail first loads.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.text.Html;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.util.TextUtil;

final class IntroduceToggleListener implements View.OnClickListener
{
	final FragmentGameDetail fragment;
	
	IntroduceToggleListener(FragmentGameDetail gameDetailFragment)
	{
		this.fragment = gameDetailFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		FragmentGameDetail f = this.fragment;
		String intro = Html.fromHtml(f.gameInfo.getIntroduce()).toString().trim();
		
		if (f.introduceToggle.isSelected())
		{
			intro = TextUtil.truncate(intro);
			intro += "...";
		}
		
		f.introduceText.setText(intro);
		f.introduceToggle.setSelected(f.introduceToggle.isSelected() ? false : true);
	}
}
