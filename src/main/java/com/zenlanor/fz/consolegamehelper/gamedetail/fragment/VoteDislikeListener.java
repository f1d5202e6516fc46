/*
 * Sends a dislike vote. A new parser goes into voteParser, and request code 3 routes the reply to
 * onResult's dislike branch.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;

final class VoteDislikeListener implements View.OnClickListener
{
	final FragmentGameDetail fragment;
	
	VoteDislikeListener(FragmentGameDetail fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		FragmentGameDetail f = this.fragment;
		
		f.voteParser = new BooleanParser();
		f.gameLoader.setFavorite(f.gameId, false, 3, f.voteParser, f, f);
	}
}
