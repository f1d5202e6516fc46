/*
 * Ties the ObjectParser base to GameDetail. Its single override, createModel, supplies a
 * GameDetail as the JsonModel, and the final class adds no state, so all other behavior comes from
 * ObjectParser.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.parser;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;

public final class GameDetailParser extends ObjectParser {
    @Override // com.zenlanor.fz.consolegamehelper.api.model.ObjectParser
    public final JsonModel createModel() {
        // Returns a new GameDetail on every call, so no model instance is shared between calls.
        return new GameDetail();
    }
}
