/*
 * A FileFilter for File.listFiles that keeps directories and drops plain files.
 */
package com.zenlanor.fz.consolegamehelper.util;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
