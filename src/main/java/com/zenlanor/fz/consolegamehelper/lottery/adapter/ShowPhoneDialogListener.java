/*
 * Opens a cancelable dialog for entering the phone number tied to one award. The dialog's text
 * field is filled with the award's saved phone when there is one. Its confirm button gets a
 * PhoneSubmitListener carrying the award id and the dialog itself, so the submit step can send the
 * number and then close the dialog.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lottery.model.MyAward;

final class ShowPhoneDialogListener implements View.OnClickListener {
    final MyAwardAdapter adapter;
    final MyAward        award;

    ShowPhoneDialogListener(MyAwardAdapter adp, final MyAward award) {

        this.adapter = adp;
        this.award   = award;
    }


    @Override
    public final void onClick(View v) {
        final Context context    = adapter.activity;
        final String  id         = award.getAwardId();
        final String  awardPhone = award.getLinkPhone();
        final Dialog  dialog     = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        final View     view          = View.inflate(context, R.layout.dialog_phone, null);
        final EditText phoneEditText = (EditText)view.findViewById(R.id.etGetMiniTel);
        // linkPhone is null only when the award had no ext_info; otherwise it may be an empty
        // string, which fills the field with nothing.
        if (null != awardPhone) {
            phoneEditText.setText(awardPhone);
            final Editable phoneText = phoneEditText.getText();
            // Moves the cursor after the filled-in number, so typing continues at the end.
            Selection.setSelection(phoneText, phoneText.length());
        }
        //"确定"按钮
        view.findViewById(R.id.btnGetMiniPhoneSure).setOnClickListener(new PhoneSubmitListener(adapter, phoneEditText, context, id, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

}
