/*
 * Sends the text typed in the comment dialog as a comment on the game shown by FragmentGameDetail.
 * Empty input only shows a toast and leaves the dialog open. Otherwise a CommentApi request is
 * built from the fragment's comment id and a display name, handed to the fragment's helper to run,
 * and the dialog is cancelled.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.CommentApi;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class DiscussSendListener implements View.OnClickListener{
	final FragmentGameDetail fragment;
	final EditText discussText;
	final Context context;
	final Dialog dialog;
	
	
	DiscussSendListener(FragmentGameDetail fragment,EditText discussText,Context context,Dialog dialog) {
		this.fragment=fragment;
		this.discussText=discussText;
		this.context=context;
		this.dialog=dialog;
	}
	@Override
	public final void onClick(View v) {
		// Trimming first means input made only of whitespace counts as empty.
		String userTalk=discussText.getText().toString().trim();
		if(TextUtils.isEmpty(userTalk)){
			ToolUtil.showToast(context, context.getString(R.string.please_input_discuss));
			return;
		}
		CommentApi commentApi=new CommentApi(context);
		BooleanParser parser=new BooleanParser();
		String commentId=fragment.gameInfo.getCommentId();
		String userName=null;
		// A signed-in user posts under the name saved in "discuss_config", falling back to the
		// default name. A user with no account always posts under the default name.
		if(AccountManager.getAccount(fragment.activity)!=null){
			SharedPreferences discussConfig=fragment.activity.getSharedPreferences("discuss_config", Context.MODE_PRIVATE);
			userName=discussConfig.getString("config_discuss_username", fragment.activity.getString(R.string.discussUser));
			// For example, 12345678901 is replaced, while a 10-digit name or one containing
			// letters is kept as saved.
			if(userName.length()==11&&TextUtil.isNumeric(userName)){
				// 如果是手机号码则去隐藏
				userName=fragment.activity.getString(R.string.discussUser);
			}
		}else{
			userName=fragment.activity.getString(R.string.discussUser);
		}
		// DiscussSendCallback handles the reply and gets the same parser that the request fills.
		// Failures go to NetworkLimitErrorListener.
		HttpRequest request=commentApi.addComment(commentId, userTalk, userName, parser, new DiscussSendCallback(fragment,parser,context),new NetworkLimitErrorListener(fragment));
		fragment.getHelper().addRequest(request);
		// The dialog closes as soon as the request is queued, without waiting for the reply.
		dialog.cancel();
	}
	
	
	
}
