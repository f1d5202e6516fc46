/*
 * Accepts files whose name ends in ".mp3", ignoring case; directories with such names also pass.
 */
package com.zenlanor.fz.consolegamehelper.util;

import java.io.File;
import java.io.FileFilter;

final class Mp3FileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return file.getName().toLowerCase().endsWith(".mp3");
	}
}
