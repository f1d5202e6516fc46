/*
 * Click handler for the card panel of one award row. It looks up the award at its stored position
 * in the adapter's list and, when both the card number and the password are present, shows them in
 * a dialog on the adapter's activity.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lottery.model.MyAward;
import com.zenlanor.fz.consolegamehelper.util.ui.QbCardDialogHelper;

final class CopyCardListener implements View.OnClickListener {
    final MyAwardAdapter adapter;
    /**
     * Index captured at bind time. The award is read from the list again on each click, so if the
     * list changes after binding, the click shows whatever award now sits at this index.
     */
    final int            position;

    CopyCardListener(MyAwardAdapter adp, int pos) {

        adapter  = adp;
        position = pos;
    }


    @Override
    public final void onClick(View v) {
        // Both fields are null only when the award had no ext_info object. If ext_info exists but
        // lacks a key, the value is an empty string, so the dialog still opens.
        if (null != ((MyAward)adapter.awards.get(position)).getCardNumber()
                && null != ((MyAward)adapter.awards.get(position)).getCardPwd()) {
            QbCardDialogHelper.showQbCardDialog(((MyAward)adapter.awards.get(position)).getCardNumber(),
                    ((MyAward)adapter.awards.get(position)).getCardPwd(), adapter.activity);
        }
    }

}
