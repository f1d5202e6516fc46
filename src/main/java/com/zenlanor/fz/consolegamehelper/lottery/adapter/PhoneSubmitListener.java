/*
 * Submit handler of the phone dialog. It checks the entered number, then sends it with the award
 * id to the lottery profile path and closes the dialog. The response is not handled here: the
 * request reports back to the adapter's activity, and its body is parsed by BooleanParser.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class PhoneSubmitListener implements View.OnClickListener {
    final MyAwardAdapter adapter;
    final EditText       phoneInput;
    final Context        context;
    final String         awardId;
    final Dialog         dialog;

    PhoneSubmitListener(MyAwardAdapter adapter, final EditText phoneInput, final Context context, final String awardId, final Dialog dialog) {

        this.adapter    = adapter;
        this.phoneInput = phoneInput;
        this.context    = context;
        this.awardId    = awardId;
        this.dialog     = dialog;
    }


    @Override
    public final void onClick(View v) {
        final String phone = phoneInput.getText().toString().trim();
        // The trimmed input must be exactly 11 characters. For example, "12345" only shows the
        // toast and leaves the dialog open for another try.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToolUtil.showToast(context, context.getString(R.string.getaward_please_input_phone));
        } else {
            // The URL is the directory from StoragePaths.getConsoleGameDir with "/lottery/profile"
            // appended.
            final HttpRequest profileRequest = RequestFactory.createRequest(adapter.activity, String.format(StoragePaths.getConsoleGameDir(adapter.activity) + "/lottery/profile"));
            // ext_info is sent as JSON object text with the phone inserted unquoted.
            profileRequest.addParam("ext_info", (Object)("{\"phone\":" + phone + "}"));
            profileRequest.addParam("id", (Object)awardId);
            // These casts need the activity to implement ResultListener and ErrorListener,
            // otherwise the click throws ClassCastException.
            profileRequest.setSuccessListener((ResultListener)adapter.activity);
            profileRequest.setErrorListener((ErrorListener)adapter.activity);
            profileRequest.setParser(new BooleanParser());
            // Request id 2 is attached to this submission for its result and error callbacks.
            profileRequest.setRequestId(2);
            profileRequest.execute();
            // The dialog closes right after the request starts, without waiting for the response.
            dialog.cancel();
        }
    }

}
