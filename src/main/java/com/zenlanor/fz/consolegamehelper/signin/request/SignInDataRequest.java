/*
 * Parser for the page-info request: createModel supplies the SignPageBean that ObjectParser fills
 * and SigninActivity later casts.
 */
package com.zenlanor.fz.consolegamehelper.signin.request;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.signin.bean.SignPageBean;

public final class SignInDataRequest extends ObjectParser {
    @Override
    public final JsonModel createModel() {
        return new SignPageBean();
    }
}
