/*
 * Feedback form with a live character counter and a send button. onClick trims both fields and
 * checks them. It then builds a device description string with the network type and SIM carrier.
 * Next it shows a progress dialog and posts the content, contact and description to the feedback
 * endpoint. The dialog created in onClick is dismissed by whichever callback fires: onError shows
 * a failure toast, while onResult checks the reply's errno and shows either the server message or
 * a success dialog.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AppInfo;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.CommonDialogBuilder;

import org.json.JSONObject;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ErrorListener,ResultListener {
    private EditText contentEdit; // 内容输入框
    /**
     * Shows the content length, updated on every edit by afterTextChanged.
     */
    private TextView lengthView; // 内容显示
    private EditText contactEdit; // 联系方式输入框
    /**
     * Created anew for each send; onError and onResult both dismiss it, so they rely on onClick
     * having run first.
     */
    private ProgressDialog progressDialog; // 进度条
    /**
     * Only one feedback request is kept; a new send releases the previous one before replacing it.
     */
    private HttpRequest feedbackRequest; // 反馈请求

    /**
     * 初始化反馈界面和相应组件，包括反馈界面设置，反馈内容监听器设置，发送按钮监听器设置，
     * 反馈标题设置，
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_feedback_activity);

        lengthView = (TextView) findViewById(R.id.feedback_content_length);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.feedback_contact_way);

        // 初始化反馈长度显示为0
        lengthView.setText(getString(R.string.feedback_content_length, 0));
        // Registering the activity as TextWatcher means each keystroke calls afterTextChanged.
        contentEdit.addTextChangedListener(this);

        // 发送按钮监听器
        findViewById(R.id.feedback_send).setOnClickListener(this);
        
        // 设置反馈页面的标题
        TitleView titleView = (TitleView) findViewById(R.id.global_title);
        titleView.setCenterTitle(getString(R.string.feedback));
    }

    /**
     * 当反馈内容改变时，更新反馈内容
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // This counts the raw text, including spaces, while the send check uses the trimmed
        // length. For example, "abc  " shows 5 here but is rejected as 3.
        lengthView.setText(getString(R.string.feedback_content_length, editable.length()));
    }

    /**
     * Empty bodies are required by TextWatcher; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 点击发送时校验输入，收集运营商与网络信息，显示等待对话框并发送反馈请求
     */
    public void onClick(View view) {
        // Trimming means leading and trailing whitespace never counts toward the minimum length or
        // the contact check.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();

        // Content under 5 characters is rejected before contact is checked, so only one toast
        // appears per tap. The contact only needs to be non-empty.
        if (content.length() < 5) {
            Toast.makeText(this, R.string.feedback_5_words_or_more, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, R.string.feedback_way_must_input, Toast.LENGTH_SHORT).show();
        } else {
        	// 获取网络类型
            String netInfo;
            // NetworkUtil codes map as 1 to WIFI, 3 to 3G and 2 to WAP; any other value is
            // reported as NONE.
            int connType = NetworkUtil.getNetType(this);
            if (connType == 1) {
                netInfo = "WIFI";
            } else if (connType == 3) {
                netInfo = "3G";
            } else if (connType == 2) {
                netInfo = "WAP";
            } else {
                netInfo = "NONE";
            }
            // 获取SIM运营商
            String operator = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
            // A null subscriber id and any unlisted prefix both give the no-SIM string. The known
            // prefixes each map to one carrier string, and two prefixes share the first.
            if (operator == null) {
                operator = getString(R.string.feedback_no_sim);
            } else if (operator.startsWith("46000") || operator.startsWith("46002")) {
                operator = getString(R.string.feedback_china_10086);
            } else if (operator.startsWith("46001")) {
                operator = getString(R.string.feedback_china_10010);
            } else if (operator.startsWith("46003")) {
                operator = getString(R.string.feedback_china_10000);
            } else {
                operator = getString(R.string.feedback_no_sim);
            }
            // Gives the carrier string, a space and the network label, which is appended at the
            // end of the version description.
            operator += " " + netInfo;
            progressDialog = new ProgressDialog(this);
            // Touching outside the dialog does not close it, so it stays until a callback
            // dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.feedback_committing));
            progressDialog.show();
            // 关闭之前的请求
            if (feedbackRequest != null) {
                feedbackRequest.release();
                feedbackRequest = null;
            }
            // 设置发送反馈请求
            String apiName = "/feedback/send";
            // The endpoint is the getConsoleGameDir base with /feedback/send appended, sent as a
            // POST with the parameters below.
            feedbackRequest = RequestFactory.createPostRequest(this, StoragePaths.getConsoleGameDir(this) + apiName);
            feedbackRequest.addParam("type", (Object) "android");
            feedbackRequest.addParam("content", (Object) content);
            feedbackRequest.addParam("phone", (Object) contact);
            // The timeout is 15, in whatever unit HttpRequest.setTimeout uses.
            feedbackRequest.setTimeout(15);

            // 客户端版本
            StringBuilder version = new StringBuilder("android");
            version.append(" v");
            version.append(AppInfo.getVersionName(this));
            version.append("(编译于:");
            version.append(StoragePaths.getCompileDir(this));
            version.append(") ");
            version.append(Build.MODEL);
            version.append(" ");
            version.append(Build.VERSION.RELEASE);
            version.append(" ");
            // 客戶端屏幕信息
            version.append(DensityUtil.getScreenWidth(this));
            version.append("*");
            version.append(ToolUtil.getScreenHeight(this));
            version.append("*");
            version.append(ToolUtil.getScreenDensity(this));
            // 添加渠道号
            version.append(" 来源:");
            version.append(ToolUtil.getChannel(this));
            // 客户端网络环境
            version.append(" ");
            version.append(operator);
            // 设置反馈版本
            feedbackRequest.addParam("version", (Object) version.toString());
            feedbackRequest.setSuccessListener(this);
            feedbackRequest.setErrorListener(this);
            // Registered with the helper before execute, so the activity's helper tracks it from
            // the start.
            getHelper().addRequest(feedbackRequest);
            feedbackRequest.execute();
        }
    }

    /**
     * 当发送反馈出错时，去掉进度条，弹出反馈提交失败对话框
     */
    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        // Reached only after onClick created the dialog, because the request and this listener are
        // set up there.
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.feedback_submit_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onResult(Object result, HttpResponse response) {
    	// Only a reply with errno 0 counts as success; a missing errno defaults to -1 and so
    	// counts as failure. On failure the data field is shown, or the built-in fallback text if
    	// it is absent.
    	JSONObject dict = (JSONObject)result;
		
		progressDialog.dismiss();

		if(dict.optInt("errno",-1)!=0){
			ToolUtil.showToast(this,dict.optString("data","悲剧, 出错了~"));
		}else{
		    CommonDialogBuilder builder = new CommonDialogBuilder(this);
		    // The positive button uses FeedbackDialogListener, which only closes the dialog and
		    // leaves the form open.
		    builder.setTitle(getString(R.string.feedback)).setMessage(getString(R.string.feedback_submit_success)).setDefaultPositiveButton(new FeedbackDialogListener(this));
		    builder.create().show();
		}
		
    }
    
}
