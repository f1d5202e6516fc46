/*
 * Holds one game category parsed from a JSON object: id, name, logo, count, intro, parent,
 * recommendation, sort order, type and platform. parseJson fills all ten fields, but only id,
 * name, logo, count and sort have getters.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

import org.json.JSONObject;

public final class ClassBean extends JsonModel {

	private String classId;
	private String className;
	private String classLogo;
	private int classCount;
	private String classIntro;
	private String classParentId;
	private String classRecommand;
	private int classSort;
	private String classType;
	private String classPlatformId;

	public final String getClassId() {
		return classId;
	}

	@Override
	public final void parseJson(JSONObject jsonObject) {
		// Every read uses an opt method, so a missing or mismatched key leaves a default, such as
		// 0 for the ints, instead of throwing. The parent and platform fields come from the keys
		// class_parent and platform_id, whose names differ from the field names.
		classCount = jsonObject.optInt("class_count");
		classId = jsonObject.optString("class_id");
		classIntro = jsonObject.optString("class_intro");
		classLogo = jsonObject.optString("class_logo");
		className = jsonObject.optString("class_name");
		classParentId = jsonObject.optString("class_parent");
		classPlatformId = jsonObject.optString("platform_id");
		classRecommand = jsonObject.optString("class_recommand");
		classSort = jsonObject.optInt("class_sort");
		classType = jsonObject.optString("class_type");
	}

	public final String getClassName() {
		return className;
	}

	public final String getClassLogo() {
		return classLogo;
	}

	public final int getClassCount() {
		return classCount;
	}

	public final int getClassSort() {
		return classSort;
	}

	@Override
	public final String toString() {
		return "classBean [classId=" + classId + ", className=" + className + ", classLogo=" + classLogo + ", classCount=" + classCount + ", classIntro=" + classIntro + ", classParentId=" + classParentId
				+ ", classRecommand=" + classRecommand + ", classSort=" + classSort + ", classType=" + classType + ", classPlatformId=" + classPlatformId + "]";
	}

}
