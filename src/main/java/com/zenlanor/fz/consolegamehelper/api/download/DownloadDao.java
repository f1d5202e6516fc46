/*
 * Stores download tasks in the t_download table of the cache database that CacheManager returns,
 * and converts each row to a DownloadInfo and back. loadAll reads every row and parses its numeric
 * columns from strings. insert writes a whole task, updateProgress rewrites only sizes, state and
 * save path, and delete removes a row by id. Every method except delete first checks that a
 * database was obtained; if not, it returns an empty list or false.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.consolegamehelper.lib.db.CacheManager;
import com.zenlanor.fz.consolegamehelper.lib.db.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//////////////////////////////////////////////
// 下载任务Dao   		                      //
//////////////////////////////////////////////
public final class DownloadDao {

	private Database database = null;

	public DownloadDao(Context context) {
		this.database = CacheManager.getCache(context);
	}

	public final List loadAll() {
		List tasks = new ArrayList();
		if (null != this.database) {
			// Each row comes back as a HashMap from column name to value, and each value is cast
			// to String. A null or non-numeric value in a numeric column makes Integer.valueOf or
			// Long.valueOf throw NumberFormatException, which ends the whole load.
			ArrayList rawTasks = database.query("select * from t_download");
			if (null != rawTasks) {
				for (Iterator it = rawTasks.iterator(); it.hasNext();) {
					HashMap rawTask = (HashMap) it.next();
					DownloadInfo task = new DownloadInfo();
					task.setId(Integer.valueOf((String) rawTask.get("download_id")));
					task.setPackageName((String) rawTask.get("pname"));
					task.setGameId((String) rawTask.get("game_id"));
					task.setGameName((String) rawTask.get("gname"));
					// gsize is parsed as a long, while fsize and dsize go into the int fields of
					// DownloadInfo.
					task.setGameSize(Long.valueOf((String) rawTask.get("gsize")));
					task.setFileSize(Integer.valueOf((String) rawTask.get("fsize")));
					task.setDownloadSize(Integer.valueOf((String) rawTask.get("dsize")));
					task.setState(Integer.valueOf((String) rawTask.get("state")));
					task.setDownloadUrl((String) rawTask.get("download_url"));
					task.setGameIcon((String) rawTask.get("pic_url"));
					task.setSavePath((String) rawTask.get("save_path"));
					task.setVersion((String) rawTask.get("version"));
					task.setVersionCode(Integer.valueOf((String) rawTask.get("versioncode")));
					tasks.add(task);
				}
			}
		}
		return tasks;
	}

	public final boolean delete(int id) {
		// The int id is written as a quoted SQL literal. The method returns true only when at
		// least one row was removed.
		return database.delete("t_download",
				"download_id='" + id + "'") > 0;
	}

	/**
	 * Called as a download moves forward. The name, URL and version columns are left as they are,
	 * and it returns false when no row has this id.
	 */
	public final boolean updateProgress(int id, int state, int fileSize,
			int downloadSize, String savePath) {
		boolean ret = false;
		if (null != this.database) {
			ContentValues val = new ContentValues();
			val.put("fsize", fileSize);
			val.put("dsize", downloadSize);
			val.put("state", state);
			val.put("save_path", savePath);
			if (database.update("t_download", val, "download_id='"
					+ id + "'") > 0) {
				ret = true;
			}
		}

		return ret;
	}

	public final boolean insert(DownloadInfo task) {
		boolean ret = false;
		if ((null != this.database) && null != task) {
			ContentValues val = new ContentValues();
			val.put("download_id", task.getId());
			val.put("game_id", task.getGameId());
			val.put("gname", task.getGameName());
			val.put("pname", task.getPackageName());
			val.put("gsize", task.getGameSize());
			val.put("fsize", task.getFileSize());
			val.put("dsize", task.getDownloadSize());
			val.put("save_path", task.getSavePath());
			val.put("download_url", task.getDownloadUrl());
			val.put("pic_url", task.getGameIcon());
			val.put("state", task.getState());
			val.put("version", task.getVersion());
			val.put("versioncode", task.getVersionCode());

			// The insert result is narrowed to int, and only a positive value counts as success.
			int i = (int) database.insert("t_download", val);
			if (i > 0) {
				ret = true;
			}
		}

		return ret;
	}
}
