/*
 * A game entry extended with the state of its download: id, total and downloaded byte counts, save
 * path, state code and URL. DownloadDao saves and loads it, and DownloadThread updates its sizes
 * as bytes arrive. It also supplies the size and state getters that DownloadStatus requires.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

public final class DownloadInfo extends GameModel implements DownloadStatus {

	/** Download id. */
	private int id;
	/** File size. */
	private int fileSize;
	/** Downloaded size. */
	private int downloadSize;
	/** Save path. */
	private String savePath;
	/** Status. */
	private int state = 0;
	/** Download url. */
	private String downloadUrl2;

	public final int getId() {
		return this.id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	@Override
	public final int getFileSize() {
		return this.fileSize;
	}

	public final void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public final int getDownloadSize() {
		return this.downloadSize;
	}

	public final void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public final String getSavePath() {
		return this.savePath;
	}

	public final void setState(int state) {
		this.state = state;
	}

	@Override
	public final int getState() {
		return this.state;
	}

	@Override
	public final void setDownloadUrl(String downloadUrl) {
		// The URL is kept in downloadUrl2 on this class. Both URL accessors override the GameModel
		// ones and read or write only this field.
		this.downloadUrl2 = downloadUrl;
	}

	@Override
	public final String getDownloadUrl() {
		return this.downloadUrl2;
	}

}
