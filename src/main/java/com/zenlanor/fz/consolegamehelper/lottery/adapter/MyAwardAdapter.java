/*
 * Feeds a list view with award rows taken from the list it shares with MyAwardActivity. getView
 * inflates a row or reuses one, keeping its views in a ViewHolder through the view tag. It then
 * fills in the name, the time, and the icon and panels that depend on the award kind. Last, it
 * attaches new click listeners: ShowPhoneDialogListener on the phone panel and CopyCardListener on
 * the card panel. Those listeners reach back into the package-private activity and awards fields.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lottery.MyAwardActivity;
import com.zenlanor.fz.consolegamehelper.lottery.model.MyAward;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.ArrayList;

public class MyAwardAdapter extends BaseAdapter {

    MyAwardActivity activity;
    /**
     * Raw list whose items are cast to MyAward; getCount treats a null list as empty.
     */
    ArrayList       awards;


    public MyAwardAdapter(MyAwardActivity act, ArrayList awards) {
        this.activity = act;
        this.awards   = awards;
    }

    @Override
    public int getCount() {

        return null == awards ? 0 : awards.size();
    }

    @Override
    public Object getItem(int position) {

        return awards.get(position);
    }


    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder vh;
        if (null == convertView) {
            vh              = new ViewHolder(this);
            convertView     = LayoutInflater.from(activity).inflate(R.layout.adapter_my_award, null);
            vh.phoneLayout  = (LinearLayout)convertView.findViewById(R.id.linearInputPhoneDialog);
            vh.qbLayout     = (LinearLayout)convertView.findViewById(R.id.linearQBDialog);
            vh.icon         = (WebImageView)convertView.findViewById(R.id.ivAwardIcon);
            vh.nameView     = (TextView)convertView.findViewById(R.id.tvAwardName);
            vh.timeView     = (TextView)convertView.findViewById(R.id.tvAwardTime);
            // The tag carries the ViewHolder, so a recycled convertView skips every findViewById
            // call.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }
        final MyAward award = (MyAward)awards.get(position);
        vh.nameView.setText(award.getAwardName());
        // The create time is a decimal string in seconds, multiplied by 1000 to give milliseconds,
        // so "90" becomes 90000 ms. A non-numeric string throws NumberFormatException here.
        final String time = ToolUtil.formatTime(Long.valueOf(award.getAwardCreateTime()) * 1000L, "MM-dd HH:mm");
        vh.timeView.setText(time);
        //Q币
        if (award.getAwardKindId().equals("1")) {
            // Kind "1" shows the card panel and hides the phone panel; kind "2" below does the
            // reverse.
            vh.icon.setImageResource(R.drawable.award_qb);
            vh.phoneLayout.setVisibility(View.GONE);
            vh.qbLayout.setVisibility(View.VISIBLE);
        } else if (award.getAwardKindId().equals("2")) {// 如果小米
            vh.icon.setImageResource(R.drawable.award_mini);
            vh.phoneLayout.setVisibility(View.VISIBLE);
            vh.qbLayout.setVisibility(View.GONE);
        }
        // New listeners are made on every bind, so a recycled row never keeps the previous award's
        // handlers.
        vh.phoneLayout.setOnClickListener(new ShowPhoneDialogListener(this, award));
        vh.qbLayout.setOnClickListener(new CopyCardListener(this, position));
        return convertView;
    }
}
