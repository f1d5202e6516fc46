package com.zenlanor.fz.consolegamehelper.api.model;

import java.util.ArrayList;

/**
 * ModelList表示一组Model.
 * <p>
 * 使用ModelList,请确保List中的元素是同一类型的Model
 */
public final class ModelList extends ArrayList {

}
