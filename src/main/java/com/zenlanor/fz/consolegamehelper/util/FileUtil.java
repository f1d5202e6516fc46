/*
 * File-system helpers: a recursive cleanup that deletes files older than three days and removes
 * subdirectories, an append-to-file writer that creates missing folders and files, and a recursive
 * size calculation. deleteExpiredFiles and deleteQuietly call each other to descend into
 * subfolders. Errors while appending or deleting are printed and swallowed.
 */
package com.zenlanor.fz.consolegamehelper.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;

public final class FileUtil {
	
	public static FileFilter directoryFilter = new DirectoryFilter();
	public static FileFilter mp3Filter = new Mp3FileFilter();

	/**
	 * 删除指定目录超过3天前修改过的文件
	 * 
	 * @param dirPath 指定目录
	 * @return 含有子目录返回true, 否则返回false.
	 */
	public static boolean deleteExpiredFiles(String dirPath) {
		boolean success = false;
		long now = System.currentTimeMillis();
		File dir = new File(dirPath);

		if (dir.exists() && dir.isDirectory()) {
			String[] files = dir.list();

			for (int i = 0; i < files.length; i++) {
				File entry = null;
				if (dirPath.endsWith(File.separator)) {
					entry = new File(dirPath + files[i]);
				} else {
					entry = new File(dirPath + File.separator + files[i]);
				}

				// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, or three days; this still fits in int
				// arithmetic because it is below 2^31.
				if (entry.isFile() && (now - entry.lastModified()) > 3 * 24 * 60 * 60 * 1000) {
					entry.delete();
				}

				// Each subdirectory is cleaned recursively and then deleted. File.delete only
				// removes an empty directory, so a folder still holding recent files stays. The
				// result turns true once any subdirectory is seen, whether or not anything was
				// deleted.
				if (entry.isDirectory()) {
					deleteExpiredFiles(dirPath + "/" + files[i]);
					deleteQuietly(dirPath + "/" + files[i]);
					success = true;
				}
			}

		}
		return success;
	}
	
	/**
	 * Append msg to file
	 * 
	 * @param filePath
	 * @param msg
	 */
	public static void appendToFile(String filePath, String msg) {
		try {
			File file = new File(filePath);
		
			// 文件目录不存在，创建目录
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
			// 文件不存在创建文件
			if (!file.exists()) {
				file.createNewFile();
				file = new File(filePath);
			}
			
			// The true flag opens the file in append mode, so existing content is kept.
			FileWriter writer = new FileWriter(file, true);
			// A null or empty message still creates the file but writes nothing.
			if (msg != null && !"".equals(msg)) {
				writer.write(msg);
				writer.flush();
			}
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calculate file size
	 * 
	 * @param filePath
	 * @return
	 */
	public static long getFileSize(String filePath) {
		long size = 0;
		File f = new File(filePath);
		if (f.exists()) {
			if (f.isDirectory()) {
				File files[] = f.listFiles();
				// Folder size is the recursive sum of its files; a missing path or a folder that
				// cannot be listed gives 0.
				if (files != null) {
					for (File child : files) {
						size += getFileSize(child.getPath());
					}
				}
			} else {
		        size = f.length();
			}
	    }
		return size;
	}
	
	/**
	 * 删除文件
	 * 
	 * @param name
	 */
	private static void deleteQuietly(String name) {

		// Runs the expired-file cleanup on the folder again before deleting it, so delete removes
		// the folder only if it ended up empty.
		try {
			deleteExpiredFiles(name);
			StringBuffer sb = new StringBuffer();
			sb.append(name);
			File file = new File(sb.toString());
			file.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
