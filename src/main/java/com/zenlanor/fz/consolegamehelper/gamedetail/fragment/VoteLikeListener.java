package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;

final class VoteLikeListener implements View.OnClickListener
{
	final FragmentGameDetail fragment;
	
	VoteLikeListener(FragmentGameDetail fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		FragmentGameDetail f = this.fragment;
		
		// Each click gets a new parser, which onResult reads through voteParser. Code 2 sends
		// the reply to the like branch.
		f.voteParser = new BooleanParser();
		f.gameLoader.setFavorite(f.gameId, true, 2, f.voteParser, f, f);
	}
}
