/*
 * File helpers for log compression: recursive listing, ZIP entry names relative to a root's
 * parent, and recursive deletion. compressLogs zips a directory the way ZipTask does but without
 * progress messages, then deletes the source.
 */
package com.lenovo.feedback.logcompress;

import com.lenovo.feedback.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 提供文件操作工具
 * 
 */
public class ZipUtils {
	/**
	 * Deletes children depth-first and returns false at the first failure, leaving the rest; a
	 * plain file is deleted directly.
	 */
	public static boolean deleteRecursively(File dir) {
		boolean result = false;
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteRecursively(new File(dir, children[i]));
	            if (!success) {
	            	return result;
	            }
	        }
	    }
	    // A directory can only be deleted once it is empty, hence children first.
	    result = dir.delete();
	    return result;
	}
	
	/**
	 * Walks up from item, prefixing each parent's name up to and including root, e.g. root /x/logs
	 * and item /x/logs/a/b.txt give "logs/a/b.txt". File.equals compares paths, which works
	 * because the items come from listing root; if root is never met, the result is the item's
	 * full path.
	 */
	static String relativePath(File root, File item) {
		String path = item.getName();
		while(true) {
			item = item.getParentFile();
			if (item == null) {
				break;
			} else if (item.equals(root)) {
				path = item.getName() + File.separator + path;
				break;
			} else {
				path = item.getName() + File.separator + path;
			}
		}
		return path;
	}
	
	/**
	 * Depth-first and files only; directories are descended but not listed. A missing or
	 * unreadable root gives an empty list, since listFiles then returns null.
	 */
	static List listFilesRecursive(File root) {
		List result = new ArrayList<File>();
		File[] filesOrDirs = root.listFiles();
		if(filesOrDirs!=null) {
		for (int i = 0; i < filesOrDirs.length; i++) {
			if (filesOrDirs[i].isFile()) {
				result.add(filesOrDirs[i]);
			}
			if (filesOrDirs[i].isDirectory()) {
				result.addAll(listFilesRecursive(filesOrDirs[i]));
			}
		}
		}
		return result;
	}
	
	/**
	 * 压缩目录，成功后删除源目录
	 * @param sourcedir 要压缩的目录
	 * @param destPath 压缩包路径
	 * @return 压缩后的zip文件路径，失败返回null
	 */
	public String compressLogs(String sourcedir,String destPath) {
		File rootItem = new File(sourcedir);
		// Listed before the ZIP is opened, so files added during compression are not included.
		List itemList = listFilesRecursive(rootItem);
		byte[] buffer = new byte[1024];
		String compressDir=null;
		try {
			// Open the ZIP file
			ZipOutputStream zipstream = new ZipOutputStream(
					new FileOutputStream(destPath));
			zipstream.setMethod(ZipOutputStream.DEFLATED);
			zipstream.setLevel(Deflater.BEST_COMPRESSION);

			// Compress the files
			Iterator iter = itemList.iterator();
			ZipEntry zipEntry = new ZipEntry(rootItem.getName() + File.separator);
			zipstream.putNextEntry(zipEntry);
			while (iter.hasNext()) {
				File item = (File) iter.next();

				// Add ZIP entry to output stream.
				zipEntry = new ZipEntry(relativePath(rootItem, item));
				zipEntry.setSize(item.length());
				zipEntry.setTime(item.lastModified());
				zipstream.putNextEntry(zipEntry);

				// Transfer bytes from the file to the ZIP file
				InputStream in = new BufferedInputStream(new FileInputStream(
						item));
				int length;
				while ((length = in.read(buffer, 0, 1024)) != -1) {
					zipstream.write(buffer, 0, length);
				}
				in.close();
			}
			// close finishes the last entry and writes the ZIP directory; a failure there also
			// returns null.
			zipstream.close();
			compressDir=destPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning early here skips the deletion, so the source is kept when zipping fails.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		Logger.log("Logcat","日志压缩完成！");
		deleteRecursively(new File(sourcedir));
		Logger.log("Logcat","日志源文件删除成功！");
		return compressDir;
	}
	
}
