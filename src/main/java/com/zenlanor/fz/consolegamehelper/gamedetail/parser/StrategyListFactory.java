/*
 * Provides the list factory that StrategyApi.getStrategyList sets as the parser for a strategy
 * page; it overrides createList to fill a ModelList with blank StrategyBean objects.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.parser;

import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.model.PagedListParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.StrategyBean;

public final class StrategyListFactory extends PagedListParser {
    // Builds a list holding the given number of empty strategy models.
    @Override // com.zenlanor.fz.consolegamehelper.api.model.PagedListParser
    public final ModelList createList(int count) {
        ModelList modelList = new ModelList();
        while (true) {
            // The test uses count before it is lowered, so 0 or a negative count returns an empty
            // list. For count 3 the loop adds three beans and returns when count hits 0.
            int remaining = count - 1;
            if (count <= 0) {
                return modelList;
            }
            modelList.add(new StrategyBean());
            count = remaining;
        }
    }
}
