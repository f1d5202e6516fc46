/*
 * Returns the download directory and the temp directory named in StoragePaths as absolute paths,
 * creating each one, along with any missing parents, the first time it is asked for.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.io.File;

//////////////////////////////////////////////
//           下载保存安装包路径                //
//////////////////////////////////////////////
public final class DownloadPaths {

	/**
	 * Get the save path.
	 * 
	 * @return save path.
	 */
	public static String getDownloadDir() {

		File dir = new File(StoragePaths.downloadDir);
		if (!dir.exists()) {
			// The result of mkdirs is not checked, so the path is returned even when the directory
			// could not be created.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Get download temp file store path.
	 * 
	 * @return path.
	 */
	public static String getTempDir() {

		File dir = new File(StoragePaths.tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir.getAbsolutePath();
	}
}
