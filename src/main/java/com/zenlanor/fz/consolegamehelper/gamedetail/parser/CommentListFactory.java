/*
 * Provides the list factory that CommentApi.getComments sets as the parser for a comment page; it
 * overrides createList to fill a ModelList with blank DiscussBean objects.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.parser;

import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.model.PagedListParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.DiscussBean;

public final class CommentListFactory extends PagedListParser {
    // Builds a list holding the given number of empty comment models.
    @Override // com.zenlanor.fz.consolegamehelper.api.model.PagedListParser
    public final ModelList createList(int count) {
        ModelList modelList = new ModelList();
        while (true) {
            // The test uses count before it is lowered, so 0 or a negative count returns an empty
            // list. For count 2 the loop adds two beans and returns once count reaches 0.
            int remaining = count - 1;
            if (count <= 0) {
                return modelList;
            }
            modelList.add(new DiscussBean());
            count = remaining;
        }
    }
}
