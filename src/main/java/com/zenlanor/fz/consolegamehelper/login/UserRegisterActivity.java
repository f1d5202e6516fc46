/*
 * Registration screen for a phone-number account. The send-code button calls sendValidateCode,
 * which posts the number to the passport mobileSms service as request 1. The register area calls
 * submitRegistration, which validates the form and posts mobile, pwd and the code as token to
 * mobileRegister as request 2. Each request gets its own BooleanParser kept in a field, and
 * onResult uses the request id to pick which parser to check for readiness and error text. Any
 * network failure shows one generic toast through onError.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

public class UserRegisterActivity extends BaseActivity implements ErrorListener, ResultListener {

    private EditText confirmPasswordInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText validateCodeInput;
    private Button sendCodeButton;
    private LinearLayout registerLayout;
    private CheckBox protocolCheckBox;
    private TextView ruleText;
    /**
     * Replaced with a new parser on each register submission; onResult reads it for request id 2.
     */
    private BooleanParser registerResult;
    /**
     * Replaced with a new parser on each send-code tap; onResult reads it for request id 1.
     */
    private BooleanParser sendCodeResult;

    protected final void sendValidateCode() {
        String phone = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToolUtil.showToast(this, getString(R.string.please_input_phone));
        } else if (phone.length() != 11) {
            ToolUtil.showToast(this, getString(R.string.please_input_phone));
        } else {
            sendCodeResult = new BooleanParser();
            HttpRequest requestObject = RequestFactory.createPostRequestWithDefaults(this, String.format(StoragePaths.getPassportDir(this) + "/login/mobileSms"));
            requestObject.addParam("mobile", phone);
            requestObject.setSuccessListener(this);
            requestObject.setErrorListener(this);
            // The parser is attached before execute, so the reply is decoded into the Boolean that
            // onResult casts.
            requestObject.setParser(sendCodeResult);
            requestObject.execute();
            requestObject.setRequestId(1);
        }
    }

    @Override
    public final void onResult(Object result, HttpResponse response) {
        switch (response.getRequestId()) {
        case 1:
            // When the parser is ready, the result is a Boolean: true shows the sent message and
            // false shows nothing. When it is not ready, the parser's own text is shown.
            if (this.sendCodeResult.isReady()) {
                if ((Boolean) result) {
                    ToolUtil.showToast(this, getString(R.string.validate_send_success));
                }
            } else {
                if (this.sendCodeResult.getState() == 7) {
                    ToolUtil.showToast(this, sendCodeResult.getText());
                } else {
                    ToolUtil.showToast(this, sendCodeResult.getText());
                }
            }
            break;
        case 2:
            // Registration follows the same pattern: a parser that is not ready shows its text,
            // and only a true result shows success and closes the screen. The case falls through
            // to default, which only breaks.
            if (!this.registerResult.isReady()) {
                ToolUtil.showToast(this, this.registerResult.getText());
            } else if ((Boolean) result) {
                ToolUtil.showToast(this, getString(R.string.register_success));
                this.finish();
            }
        default:
            break;
        }
    }

    protected final void submitRegistration() {
        final String phone = this.phoneInput.getText().toString().trim();
        final String validateCode = this.validateCodeInput.getText().toString().trim();
        final String password = this.passwordInput.getText().toString().trim();
        final String passwordConfirm = this.confirmPasswordInput.getText().toString().trim();

        // Checks run in order and stop at the first failure: phone present, phone length 11, code,
        // password, confirmation, matching passwords, and finally the agreement box.
        if (TextUtils.isEmpty(phone)) {
            ToolUtil.showToast(this, getString(R.string.please_input_phone));
        } else if (phone.length() != 11) {
            ToolUtil.showToast(this, getString(R.string.please_input_phone));
        } else if (TextUtils.isEmpty(validateCode)) {
            ToolUtil.showToast(this, getString(R.string.please_input_validate));
        } else if (TextUtils.isEmpty(password)) {
            ToolUtil.showToast(this, getString(R.string.please_input_password_6));
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            ToolUtil.showToast(this, getString(R.string.please_confirm_password));
        } else if (!password.equals(passwordConfirm)) {
            ToolUtil.showToast(this, getString(R.string.password_no_the_same));
        } else {
            // No request is built unless the agreement box is ticked.
            if (this.protocolCheckBox.isChecked()) {
                registerResult = new BooleanParser();
                HttpRequest registerHttpRequest = RequestFactory.createPostRequestWithDefaults(this, String.format(StoragePaths.getPassportDir(this) + "/login/mobileRegister"));
                registerHttpRequest.addParam("mobile", phone);
                registerHttpRequest.addParam("pwd", password);
                // The SMS code is sent in the token parameter.
                registerHttpRequest.addParam("token", validateCode);
                registerHttpRequest.setSuccessListener(this);
                registerHttpRequest.setErrorListener(this);
                registerHttpRequest.setParser(this.registerResult);
                registerHttpRequest.execute();
                registerHttpRequest.setRequestId(2);
            } else {
                ToolUtil.showToast(this, getString(R.string.protocol_no_select));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_activity);
        this.sendCodeButton = ((Button) this.findViewById(R.id.linearValidCode));
        this.phoneInput = ((EditText) this.findViewById(R.id.etRegisterPhoneNum));
        this.validateCodeInput = ((EditText) this.findViewById(R.id.etRegisterValidCode));
        this.passwordInput = ((EditText) this.findViewById(R.id.etRegisterPwd));
        this.confirmPasswordInput = ((EditText) this.findViewById(R.id.etRegisterPwdConfirm));
        // This LinearLayout serves as the register button; its clicks go through
        // RegisterClickListener.
        this.registerLayout = (LinearLayout) this.findViewById(R.id.linearRegister);

        this.protocolCheckBox = (CheckBox) this.findViewById(R.id.checkBox_protocol);
        this.ruleText = (TextView) this.findViewById(R.id.tvReadRule);

        TitleView titleView = (TitleView) this.findViewById(R.id.global_title);
        titleView.setCenterTitle(this.getResources().getString(R.string.user_register));
        this.sendCodeButton.setOnClickListener(new SendCodeClickListener(this)); // 发送验证码
        this.registerLayout.setOnClickListener(new RegisterClickListener(this));
        this.ruleText.setOnClickListener(new RuleClickListener(this)); // 查看用户协议
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        // Every failed request from this screen, send-code or register, shows the same network
        // message whatever the response holds.
        ToolUtil.showToast(this, getString(R.string.network_limit_content));
    }
}
