package com.zenlanor.fz.consolegamehelper.api.storage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable game entry filled from JSON. Equality uses only packageName and versionCode.
 */
public class GameModel extends JsonModel implements Serializable {

	/**
	 * 游戏ID
	 */
	private String gameId;

	/**
	 * 游戏名字
	 */
	private String gameName;
	/**
	 * 下载地址
	 */
	private String downloadUrl;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 游戏图标
	 */
	private String gameIcon;
	/**
	 * 游戏大小
	 */
	private long gameSize;
	/**
	 * 版本号序号
	 */
	private int versionCode;

	/**
	 * 包名
	 */
	private String packageName;
	
	/**
	 * 积分
	 */
	private int point;

	/**
	 * @param gameSize
	 *            the gameSize to set
	 */
	public final void setGameSize(long gameSize) {
		this.gameSize = gameSize;
	}

	/**
	 * Missing keys yield empty strings or 0. The point is read from game_point, not point.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setDownloadUrl(json.optString("download_url"));
		this.gameIcon = json.optString("game_icon");
		this.gameId = json.optString("game_id");
		this.gameName = json.optString("game_name");
		this.gameSize = json.optLong("game_size");
		this.version = json.optString("version");
		this.packageName = json.optString("package_name");
		this.versionCode = json.optInt("version_code");
		this.point = json.optInt("game_point");
	}

	public void setDownloadUrl(String downloadUrl){
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * @param gameIcon
	 *            the gameIcon to set
	 */
	public final void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param versionCode
	 *            the versionCode to set
	 */
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * @param gameId
	 *            the gameId to set
	 */
	public final void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Two entries are equal when packageName matches (null matching null) and versionCode matches.
	 * Id, name, URL, icon, size and point are ignored, so entries that differ only there compare
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else {
			final GameModel game = (GameModel) obj;
			if (this.packageName == null) {
				if (game.packageName != null) {
					return false;
				}
			} else if (!this.packageName.equals(game.packageName)) {
				return false;
			}
			return this.versionCode == game.versionCode;
		}
	}

	/**
	 * From the same fields as equals, so equal entries hash alike.
	 */
	@Override
	public int hashCode() {
		return (this.packageName == null ? 0 : this.packageName.hashCode()) * 31 + this.versionCode;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param gameName
	 *            the gameName to set
	 */
	public final void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * @return the gameIcon
	 */
	public final String getGameIcon() {
		return gameIcon;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the gameSize
	 */
	public final long getGameSize() {
		return gameSize;
	}

	/**
	 * @return the versionCode
	 */
	public final int getVersionCode() {
		return versionCode;
	}

	/**
	 * @return the packageName
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * @return the gameId
	 */
	public final String getGameId() {
		return gameId;
	}

	/**
	 * @return the gameName
	 */
	public final String getGameName() {
		return gameName;
	}

	/**
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * @return the point
	 */
	public final int getPoint() {
		return point;
	}

	/**
	 * 重置point，将积分清零
	 */
	public final void resetPoint() {
		this.point = 0;
	}

	@Override
	public String toString() {
		return "GameModel [gameId=" + gameId + ", gameName=" + gameName
				+ ", downloadUrl=" + downloadUrl + ", version=" + version
				+ ", gameIcon=" + gameIcon + ", gameSize=" + gameSize
				+ ", versionCode=" + versionCode + ", packageName="
				+ packageName + ", point=" + point + "]";
	}

}
