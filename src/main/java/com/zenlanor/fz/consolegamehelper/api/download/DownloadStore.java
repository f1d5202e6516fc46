/*
 * Keeps download tasks in memory in two lists keyed by an int type, 3 and 2, both created in the
 * constructor. addTask files a task under 3 when its state is 3 and under 2 otherwise. addToType
 * files it under a given type, and both skip a task already in that list. Lookup and removal scan
 * the lists by id, and removeTask can also delete the task's saved file.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//////////////////////////////////////////////
// 下载任务存储   		                      //
//////////////////////////////////////////////
public final class DownloadStore {

	/**
	 * Only keys 3 and 2 ever hold lists. get on any other type returns null, which every method
	 * treats as not found.
	 */
	private Map tasksByType;

	public DownloadStore() {
		this.tasksByType = new HashMap();
		this.tasksByType.put(3, new ArrayList());
		this.tasksByType.put(2, new ArrayList());
	}

	public final DownloadInfo findTask(int type, Integer id) {
		DownloadInfo retTask = null;
		if (this.tasksByType.get(type) != null) {
			List taskList = (List) this.tasksByType.get(type);
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				DownloadInfo task = (DownloadInfo) it.next();
				// id is an Integer and getId() returns an int, so Java unboxes id and compares the
				// numbers rather than the references.
				if (task.getId() == id) {
					retTask = task;
					break;
				}
			}
		}

		return retTask;
	}
	
	public final DownloadInfo removeTask(int type, Integer id,
			boolean deleteFile) {
		DownloadInfo retTask = null;
		if (this.tasksByType.get(type) != null) {
			List taskList = (List) this.tasksByType.get(type);
			DownloadInfo task = null;
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				DownloadInfo item = (DownloadInfo) it.next();
				if (item.getId() == id) {
					task = item;
					break;
				}
			}
			// The task leaves the list before its file is touched, so it is gone from the store
			// even if the delete fails. The file is deleted only when the path names an existing
			// regular file.
			if (null != task) {
				taskList.remove(task);
				if (deleteFile) {
					try {
						File theFile = new File(task.getSavePath());
						if (theFile.exists() && theFile.isFile()) {
							theFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				retTask = task;
			}
		}

		return retTask;
	}

	public final DownloadInfo findTaskById(Integer id) {
		DownloadInfo retTask = null;
		// Searches each type's list and stops at the first match. The order in which HashMap
		// returns the two lists is not specified.
		for (Iterator runningIt = this.tasksByType.values().iterator(); runningIt
				.hasNext();) {
			List taskList = (List) runningIt.next();
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				DownloadInfo task = (DownloadInfo) it.next();
				if (task.getId() == id) {
					retTask = task;
					break;
				}
			}

			if (null != retTask) {
				break;
			}
		}

		return retTask;
	}

	/**
	 * Returns the live map, so changes a caller makes act on the store directly.
	 */
	public final Map getTasksByType() {
		return this.tasksByType;
	}

	public final void addToType(int type, DownloadInfo task) {
		List taskList = (List) this.tasksByType.get(type);
		// contains keeps duplicates out, and an unknown type is ignored.
		if ((taskList != null) && !(taskList.contains(task))) {
			taskList.add(task);
		}
	}

	public final void addTask(DownloadInfo task) {
		List typeList = null;
		if (task.getState() == 3) {
			typeList = (List) this.tasksByType
					.get(3);
		} else {
			typeList = (List) this.tasksByType
					.get(2);
		}

		if ((typeList != null) && !typeList.contains(task)) {
			typeList.add(task);
		}
	}

	/**
	 * Returns the live list under type 2, which holds every task whose state was not 3 when it was
	 * added.
	 */
	public final List getPendingTasks() {
		return (List) this.tasksByType.get(2);
	}

	/**
	 * Empties the lists but keeps both keys, so later adds still find their list.
	 */
	public final void clearAll() {
		for (Iterator it = tasksByType.values().iterator(); it.hasNext();) {
			List taskList = (List) it.next();
			taskList.clear();
		}
	}
}
