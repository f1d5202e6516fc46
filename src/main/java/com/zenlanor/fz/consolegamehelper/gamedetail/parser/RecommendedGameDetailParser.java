/*
 * Ties the ObjectParser base to RecommendedGameDetail by returning one from createModel as the
 * JsonModel. The final class holds no state, so everything else is inherited unchanged from
 * ObjectParser.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.parser;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.RecommendedGameDetail;

public final class RecommendedGameDetailParser extends ObjectParser {
    @Override // com.zenlanor.fz.consolegamehelper.api.model.ObjectParser
    public final JsonModel createModel() {
        // Returns a new RecommendedGameDetail on every call, so calls never share a model
        // instance.
        return new RecommendedGameDetail();
    }
}
