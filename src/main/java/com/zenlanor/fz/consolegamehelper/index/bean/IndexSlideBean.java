/*
 * Describes one slide of the index carousel. It is parsed from JSON, and the sliding view reads
 * getSlideImage for the picture shown on each page. All six fields are read with opt methods, so
 * absent keys become empty strings or 0.
 */
package com.zenlanor.fz.consolegamehelper.index.bean;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.SlideCallback;

import org.json.JSONObject;

public final class IndexSlideBean extends JsonModel implements SlideCallback {
    private String slideId;
    private String slideImage;
    private String slideTypeId;
    private String slideTypeName;
    private String slideTypeIcon;
    private int slideType;

    public final String getSlideImage() {
        return slideImage;
    }

    @Override
    public final void parseJson(JSONObject json) {
        // No super.parseJson call is made here, so only these six keys are read.
        this.slideId = json.optString("slide_id");
        this.slideImage = json.optString("slide_image");

        this.slideType = json.optInt("slide_type");
        this.slideTypeId = json.optString("slide_type_id");
        this.slideTypeName = json.optString("slide_type_name");
        this.slideTypeIcon = json.optString("slide_type_icon");
    }

    public final int getSlideType() {
        return slideType;
    }

    public final String getSlideTypeId() {
        return slideTypeId;
    }

    public final String getSlideTypeName() {
        return slideTypeName;
    }

    public final String getSlideTypeIcon() {
        return slideTypeIcon;
    }

    @Override
    public final String toString() {
        // Only id, image, type and type id are printed; type name and icon are left out.
        return "IndexSlidePlayeBean [slideId=" + slideId + ", slideImage="
                + slideImage + ", slideType=" + slideType + ", slideTypeId="
                + slideTypeId + "]";
    }
}
