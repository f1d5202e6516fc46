/*
 * Holds in memory the installed PackageInfo objects and three groups of GameModel entries
 * (installed, updatable and ignored), each group in its own map. Every map is keyed by the Integer
 * hashCode of a package name. Methods that take an int therefore expect packageName.hashCode(),
 * and two names with the same hash share one slot. The getAll methods return new lists, so
 * changing them does not change the cache.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.pm.PackageInfo;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//////////////////////////////////////////////
//         安装插件                         //
//////////////////////////////////////////////
public final class InstalledPackageCache {

	private Map packageInfos = new HashMap();

	private Map installedTasks = new HashMap();

	private Map updatableTasks = new HashMap();

	private Map ignoredTasks = new HashMap();

	public final PackageInfo getPackageInfo(String packageName) {
		// The name is hashed here, so getPackageInfo with a given name finds what addPackageInfo
		// stored under that name's hashCode.
		return (PackageInfo) this.packageInfos.get(packageName.hashCode());
	}

	public final List getAllPackageInfos() {
		// Copies the values into a new list, giving a snapshot the caller may change.
		return new ArrayList(this.packageInfos.values());
	}

	public final void removePackageInfo(int packageNameHash) {
		this.packageInfos.remove(packageNameHash);
	}

	public final void addPackageInfo(PackageInfo pack) {
		// The key comes from applicationInfo.packageName, so a later package with the same name
		// replaces the earlier one.
		this.packageInfos.put(pack.applicationInfo.packageName.hashCode(), pack);
	}

	public final void addInstalledTask(GameModel task) {
		this.installedTasks.put(task.getPackageName().hashCode(), task);
	}

	public final void setPackageInfos(List packages) {
		// The map is cleared first, so afterwards it holds exactly the given packages.
		this.packageInfos.clear();
		for (Iterator it = packages.iterator(); it.hasNext();) {
			PackageInfo item = (PackageInfo) it.next();
			addPackageInfo(item);
		}
	}

	public final GameModel getInstalledTask(int packageNameHash) {
		return (GameModel) this.installedTasks.get(packageNameHash);
	}

	public final List getAllInstalledTasks() {
		return new ArrayList(this.installedTasks.values());
	}

	public final void addUpdatableTask(GameModel task) {
		this.updatableTasks.put(task.getPackageName().hashCode(), task);
	}

	public final GameModel removeInstalledTask(int packageNameHash) {
		return (GameModel) this.installedTasks.remove(packageNameHash);
	}

	public final List getAllUpdatableTasks() {
		return new ArrayList(this.updatableTasks.values());
	}

	public final void addIgnoredTask(GameModel task) {
		this.ignoredTasks.put(task.getPackageName().hashCode(), task);
	}

	public final GameModel getUpdatableTask(int packageNameHash) {
		return (GameModel) this.updatableTasks.get(packageNameHash);
	}

	public final List getAllIgnoredTasks() {
		return new ArrayList(this.ignoredTasks.values());
	}

	public final GameModel removeUpdatableTask(int packageNameHash) {
		return (GameModel) this.updatableTasks.remove(packageNameHash);
	}

	public final GameModel getIgnoredTask(int packageNameHash) {
		return (GameModel) this.ignoredTasks.get(packageNameHash);
	}

	public final GameModel removeIgnoredTask(int packageNameHash) {
		return (GameModel) this.ignoredTasks.remove(packageNameHash);
	}
}
