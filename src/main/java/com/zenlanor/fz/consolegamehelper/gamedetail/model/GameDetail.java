/*
 * Models one game's detail page. parseJson first lets GameModel fill its base fields, then reads
 * the detail fields with opt methods, so missing keys give defaults such as 0 for the int fields.
 * It then copies the two screenshot JSON arrays into new lists of strings. RecommendedGameDetail
 * extends this parsing, and RecommendAdapter shows instances through the base model's name and
 * icon getters. Until parseJson runs, every field is null or 0.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情-》一个游戏相关信息
 * 
 * 
 */
public class GameDetail extends
		com.zenlanor.fz.consolegamehelper.api.storage.GameModel {

	private String commentId;
	private String gameLang;
	private String developerCompany;
	private String gameAddTime;
	private String gameUpTime;
	private String gamePubTime;
	private String categoryName;
	/**
	 * This and the other int fields get 0 from optInt when their key is missing.
	 */
	private int downloadCount;

	private int funScore;
	private int notFunScore;
	private String introduce;
	private int expectScore;
	private int scoreLevel;
	private String gameStatus;
	/* 游戏大图 */
	private ArrayList screenshots;
	/* 游戏小图 */
	private ArrayList screenshotsSmall;
	private String storeUrl;
	private int serverCount;
	private int typeId;
	private String downloadInfo;
	
	public GameDetail() {
		super();
	}

	@Override
	public void parseJson(JSONObject obj) throws JSONException {
		// The base fields are parsed first so that subclasses and callers see a fully filled
		// GameModel.
		super.parseJson(obj);

		this.commentId = obj.optString("comment_id");
		this.gameLang = obj.optString("gameLang");
		this.developerCompany = obj.optString("developerCompany");
		// The JSON keys use a lowercase "t" ("gameAddtime", "gameUptime", "gamePubtime"), unlike
		// the field names; renaming a field must not change these keys.
		this.gameAddTime = obj.optString("gameAddtime");
		this.gameUpTime = obj.optString("gameUptime");
		this.gamePubTime = obj.optString("gamePubtime");
		this.categoryName = obj.optString("categoryName");
		this.downloadCount = obj.optInt("downloadCount");
		this.funScore = obj.optInt("funScore");
		this.notFunScore = obj.optInt("notFunScore");
		this.introduce = obj.optString("introduce");
		this.expectScore = obj.optInt("expectScore");
		this.scoreLevel = obj.optInt("scoreLevel");
		this.gameStatus = obj.optString("gameStatus");
		this.storeUrl = obj.optString("storeUrl");
		this.serverCount = obj.optInt("serverCount");
		this.typeId = obj.optInt("typeId");
		this.downloadInfo = obj.optString("downloadInfo");
		
		// A missing key or a non-array value gives null, which is counted as 0 elements, so the
		// field becomes an empty list rather than null.
		final JSONArray j_screenshots = obj.optJSONArray("screenshots");
		final ArrayList list = new ArrayList();
		final int count = j_screenshots == null ? 0 : j_screenshots.length();
		for (int i = 0; i < count; i++) {
			// getString can throw JSONException, which leaves parseJson; the field is assigned
			// only after the loop, so a failure keeps the previous list.
			list.add(j_screenshots.getString(i));
		}
		this.screenshots = list;
		
		// The small screenshots follow the same rules as the large ones, but in a separate list.
		final JSONArray j_screenshotsSmall = obj.optJSONArray("screenshotsSmall");
		final ArrayList smallList = new ArrayList();
		final int smallCount = j_screenshotsSmall == null ? 0 : j_screenshotsSmall.length();
		for (int i = 0; i < smallCount; i++) {
			smallList.add(j_screenshotsSmall.getString(i));
		}
		this.screenshotsSmall = smallList;

	}

	

	/** 语言 */
	public final String getGameLang() {
		return gameLang;
	}

	/** 厂商 */
	public final String getDeveloperCompany() {
		return developerCompany;
	}

	/** 发售日期 */
	public final String getGamePubTime() {
		return gamePubTime;
	}

	/** 类型 */
	public final String getCategoryName() {
		return categoryName;
	}

	
	/** funScore */
	public final int getFunScore() {
		return funScore;
	}

	/** 不有趣占比 */
	public final int getNotFunScore() {
		return notFunScore;
	}
	
	/** 游戏介绍 */
	public final String getIntroduce() {
		return introduce;
	}

	/** 状态 */
	public final String getGameStatus() {
		return gameStatus;
	}
	
	public final String getCommentId() {
		return commentId;
	}

	/**
	 * Only fields declared in this class are printed; GameModel's fields are not included.
	 */
	@Override
	public String toString() {
		return "OneGameDetail [commentId=" + commentId + ", gameLang="
				+ gameLang + ", developerCompany=" + developerCompany
				+ ", gameAddtime=" + gameAddTime + ", gameUptime=" + gameUpTime
				+ ", gamePubtime=" + gamePubTime + ", categoryName="
				+ categoryName + ", downloadCount=" + downloadCount
				+ ", funScore=" + funScore + ", notFunScore=" + notFunScore
				+ ", introduce=" + introduce + ", expectScore=" + expectScore
				+ ", scoreLevel=" + scoreLevel + ", gameStatus=" + gameStatus
				+ ", screenshotsLarge=" + screenshots 
				+ ", screenshotsSmall=" + screenshotsSmall 
				+ ", storeUrl=" + storeUrl
				+ ", serverCount=" + serverCount 
				+ ", typeId=" + typeId
				+ ", downloadInfo=" + downloadInfo 
				+ "]";
	}

	/**
	 * Returns the model's own list, not a copy, so changes made by a caller are seen by every
	 * later reader.
	 */
	public final ArrayList getScreenshots() {
		return screenshots;
	}
	
	public final ArrayList getScreenshotsSmall() {
		return screenshotsSmall;
	}
}
