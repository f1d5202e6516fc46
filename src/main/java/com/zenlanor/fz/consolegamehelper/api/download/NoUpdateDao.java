/*
 * Stores games the user chose not to update in the t_noupdate table of the cache database that
 * CacheManager returns, converting rows to GameModel and back. loadAll and insert return an empty
 * list or false when no database was obtained, and delete removes rows by game id.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.lib.db.CacheManager;
import com.zenlanor.fz.consolegamehelper.lib.db.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//////////////////////////////////////////////
//         不更新的游戏Dao                   //
//////////////////////////////////////////////
public final class NoUpdateDao {

	private Database database = null;

	public NoUpdateDao(Context context) {
		this.database = CacheManager.getCache(context);
	}

	public final List loadAll() {
		List gms = new ArrayList();
		if (null != this.database) {
			ArrayList rawGms = this.database.query("select * from t_noupdate");
			if (null != rawGms) {
				for (Iterator it = rawGms.iterator(); it.hasNext();) {
					HashMap rawGm = (HashMap) it.next();
					GameModel gm = new GameModel();
					gm.setPackageName((String) rawGm.get("pname"));
					gm.setGameId((String) rawGm.get("game_id"));
					gm.setGameName((String) rawGm.get("gname"));
					// Numeric columns are cast to String and parsed. A null or non-numeric value
					// makes Long.valueOf or Integer.valueOf throw NumberFormatException, which
					// ends the whole load.
					gm.setGameSize(Long.valueOf((String) rawGm.get("gsize")));
					gm.setDownloadUrl((String) rawGm.get("download_url"));
					gm.setVersion((String) rawGm.get("version"));
					gm.setVersionCode(Integer.valueOf((String) rawGm.get("versioncode")));
					gm.setGameIcon((String) rawGm.get("pic_url"));
					gms.add(gm);
				}
			}
		}

		return gms;
	}

	public final boolean insert(GameModel gm) {
		boolean ret = false;
		if (null != this.database && null != gm) {
			ContentValues val = new ContentValues();
			val.put("game_id", gm.getGameId());
			val.put("gname", gm.getGameName());
			val.put("pname", gm.getPackageName());
			val.put("gsize", gm.getGameSize());
			val.put("version", gm.getVersion());
			val.put("versioncode", gm.getVersionCode());
			val.put("download_url", gm.getDownloadUrl());
			val.put("pic_url", gm.getGameIcon());

			// The insert result is narrowed to int, and only a positive value counts as success.
			int i = (int) database.insert("t_noupdate", val);
			if (i > 0) {
				ret = true;
			}
		}

		return ret;
	}

	public final boolean delete(String gameId) {
		// Escape quotes so the id cannot break out of the SQL literal.
		String escapedId = gameId == null ? null : gameId.replace("'", "''");
		return database.delete("t_noupdate",
				"game_id='" + escapedId + "'") > 0;
	}

}
