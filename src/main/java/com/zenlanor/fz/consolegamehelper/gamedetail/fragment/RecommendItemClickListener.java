/*
 * Opens GameDetailActivity for a tapped recommended game, passing its id, name and icon as extras.
 * pos indexes recommendGames, the same list the grid's adapter was built on, so positions match.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener
{
	final FragmentGameDetail fragment;
	
	RecommendItemClickListener(FragmentGameDetail fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		FragmentGameDetail f = this.fragment;
		Intent intent = new Intent(f.activity, GameDetailActivity.class);
		intent.putExtra("game_id", ((GameDetail)f.recommendGames.get(pos)).getGameId());
		intent.putExtra("game_name", ((GameDetail)f.recommendGames.get(pos)).getGameName());
		intent.putExtra("game_icon", ((GameDetail)f.recommendGames.get(pos)).getGameIcon());
		// FLAG_ACTIVITY_NO_HISTORY keeps the opened screen off the back stack once the user leaves
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		f.activity.startActivity(intent);
	}
}
