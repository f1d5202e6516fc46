/*
 * Base type for models that fill their own fields from a JSON object.
 */
package com.zenlanor.fz.consolegamehelper.api.storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonModel接口。把json转化到对象。
 */
public abstract class JsonModel {
	  public abstract void parseJson(JSONObject json) throws JSONException;
}
