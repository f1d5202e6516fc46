/*
 * One related product read from a JSON object: parseJson fills the id, icon, name and URL from the
 * product_* keys. optString means a missing key does not throw. RelatedProductsSlidingView reads
 * the icon and name, and RelatedProductClickListener reads the URL.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.SlideCallback;

/**
 * 相关产品
 *
 */
public final class RelatedProduct extends JsonModel implements SlideCallback {
    private String productId;        // 产品id
    private String icon;            // 产品图标
    private String name;            // 产品名称
    private String url;             // 产品地址

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final void parseJson(JSONObject json) {
        productId = json.optString("product_id");
        icon = json.optString("product_icon");
        name = json.optString("product_name");
        url = json.optString("product_url");
    }

}
