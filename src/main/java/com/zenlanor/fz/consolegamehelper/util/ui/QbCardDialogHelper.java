/*
 * Builds and shows, on each call, a new themed dialog with a Q-coin card's number and password.
 * The dialog offers one button to copy the number, one to copy the password, and two more wired to
 * TopUpListener and TopCourseListener with the same context.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

/**
 * 用于管理Q币卡信息的Dialog的创建和生成
 */
public final class QbCardDialogHelper {

    /**
     * 显示Q币卡信息
     * @param cardNum  Q币卡号
     * @param cardPwd  Q币卡密码
     * @param context  当前显示Dialog的Context
     */
    public static void showQbCardDialog(String cardNum, String cardPwd,Context context) {
        Dialog qqCardDialog = new Dialog(context, R.style.dialog);
        // A cancelable dialog can be closed with the back key, since it has no close button of its
        // own.
        qqCardDialog.setCancelable(true);
        View qqCardView = View.inflate(context, R.layout.dialog_qb, null);
        ((TextView) qqCardView.findViewById(R.id.tvQBCardNum))
                .setText(cardNum);
        ((TextView) qqCardView.findViewById(R.id.tvQBCardPwd))
                .setText(cardPwd);
        // Each copy listener keeps the exact string shown in its text view, so the copied value
        // matches the displayed one.
        qqCardView.findViewById(R.id.btnQBCopyCardNum).setOnClickListener(new CopyCardNumListener(context,cardNum));
        qqCardView.findViewById(R.id.btnQBCopyCardPwd).setOnClickListener(new CopyCardPwdListener(context,cardPwd));
        qqCardView.findViewById(R.id.btnQBTopUp).setOnClickListener(new TopUpListener(context));
        qqCardView.findViewById(R.id.btnQBTopCourse).setOnClickListener(new TopCourseListener(context));
        qqCardDialog.setContentView(qqCardView);
        qqCardDialog.show();
    }
}
