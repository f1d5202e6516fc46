package com.zenlanor.fz.consolegamehelper.api.download;

//////////////////////////////////////////////
//          下载任务状态统一接口             //
//////////////////////////////////////////////
public interface DownloadStatus {

	/** Download file size */
	public int getFileSize();

	/** Downloaded file size */
	public int getDownloadSize();

	/** Download state */
	public int getState();

}
