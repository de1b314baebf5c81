/*
 * Static file helpers for joining paths with File.separator, checking existence, reading text,
 * copying a stream to a file, creating folders and deleting recursively. Most methods report
 * failure by returning null, false or an empty string and logging the exception instead of
 * throwing. Reading goes openFile then readStream: a missing file gives a null stream, so the
 * whole read returns null. deleteDirectory removes a folder's contents and sub-folders but deletes
 * the folder itself only when it starts empty. delete and clearDir call each other to remove a
 * whole tree, with or without its root.
 */
package com.valsaro.minebex.cache;

import android.os.Environment;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.Consts;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileDeleter {

	/**
	 * 判断文件是否存在
	 *
	 * @param fileName 文件名
	 */
	public static boolean fileExists(String path, String fileName) {
		return new File(path + File.separator + fileName).exists();
	}

	/**
	 * 判断外存是否可用
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as not available.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡缓存路径
	 */
	public static String getSdCacheDir() {
		File dir = null;
		// Returns "" when storage is not mounted. If the folder cannot be made, the error is
		// reported and the path is still returned.
		if (isExternalStorageMounted()) {
			dir = new File(Consts.apkDir);
			if (!dir.exists() && !dir.mkdirs()) {
				MobclickAgent.reportError(AppContext.getApplication(), Consts.apkDir + " file create failed");
			}
		}
		return dir == null ? "" : dir.getAbsolutePath();
	}

	/**
	 * 删除文件
	 *
	 * @param directory 文件所在的目录
	 * @param fileName  文件名
	 */
	public static void deleteFile(String directory, String fileName) {
		File file = new File(directory + File.separator + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 從SD卡文件里读取文本数据
	 */
	public static String readFileAsString(String directory, String fileName) {
		// Defaults to UTF-8 and joins lines with no separator, so a file holding "a\nb" reads back
		// as "ab".
		return readFileAsString(directory, fileName, "UTF-8");
	}

	public static String readFileAsString(String directory, String fileName, String encoding) {
		return readStream(openFile(directory, fileName), encoding);
	}

	public static String readStream(InputStream inputStream, String encoding) {
		return readStream(inputStream, encoding, false);
	}

	/**
	 * 从文件流读取字符串
	 */
	public static String readStream(InputStream inputStream, String encoding, boolean addEnterAfterEachLine) {
		String result = null;
		try {
			// A null stream or an unknown encoding name throws here; the exception is caught and
			// the method returns null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
			StringBuilder s = new StringBuilder();
			String line;
			do {
				line = reader.readLine();
				if (line != null) {
					s.append(line);
					// With the flag set, every line, the last one included, gets a trailing "\n".
					// readLine strips \n, \r and \r\n alike, so line endings come out uniform.
					if (addEnterAfterEachLine) {
						s.append("\n");
					}
				}
			} while (line != null);
			result = s.toString();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean writeStreamToFile(InputStream inputStream, String directory, String fileName) {
		boolean result = false;
		// Returns false before anything is opened or created.
		if (inputStream == null || directory == null || fileName == null) {
			return false;
		}

		File folder = new File(directory);
		// If the folder is missing and cannot be created, nothing is written and the result stays
		// false.
		if (mkdirsIfNeeded(folder)) {
			File outputFile = new File(directory + File.separator + fileName);
			try {
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}
				// FileOutputStream without append truncates an existing file, so the new data
				// replaces the old contents.
				FileOutputStream osWrite = new FileOutputStream(outputFile);
				// Copies one byte per read() call until -1 marks the end of the stream.
				int data = inputStream.read();

				while (data != -1) {
					osWrite.write(data);
					data = inputStream.read();
				}
				// On success the caller's inputStream is closed here, so it cannot be reused.
				inputStream.close();
				osWrite.flush();
				osWrite.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// On any failure the output file is removed so no partial copy stays behind;
					// the result stays false.
					outputFile.delete();
				} catch (Exception de) {
				}
			}
		}

		return result;
	}

	/**
	 * 如果目录不存在，则创建目录
	 *
	 * @param f 要创建的目录
	 * @return true-创建成功或目录已经存在，false-创建失败
	 */
	public static boolean mkdirsIfNeeded(File f) {
		// A regular file at path f also reaches mkdirs, which then returns false; a null f counts
		// as success.
		if (f != null && (!f.exists() || !f.isDirectory())) {
			return f.mkdirs();
		}
		return true;
	}

	/**
	 * 读取从SD卡文件返回文件流
	 */
	public static FileInputStream openFile(String directory, String fileName) {
		return openFile(directory + File.separator + fileName);
	}

	public static FileInputStream openFile(String filePath) {
		File f = new File(filePath);
		// Returns null rather than throwing when the file is absent or cannot be opened; a
		// returned stream must be closed by the caller.
		if (f.exists()) {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取一个路径下的文件名
	 */
	public static String getFileName(String filePath) {
		String fileName = null;
		if (filePath == null || "".equals(filePath.trim())) {
			return fileName;
		}
		// Only '/' is searched, e.g. "/sd/a/b.png" gives "b.png", and a path ending in "/" gives
		// "".
		int index = filePath.lastIndexOf("/");
		// 取最后一个分隔符之后的部分，找不到分隔符时返回空字符串
		if (index > -1 && index < (filePath.length())) {
			fileName = filePath.substring(index + 1);
		}else{
			fileName="";
		}
		return fileName;
	}
	/**
	 * 删除指定目录下所有的文件，目录为空时删除该目录
	 */
	public static void deleteDirectory(String path){
		File file=new File(path);
		if (file.exists() && file.isDirectory()) {
				// An empty folder is deleted itself; a non-empty one keeps its own entry even
				// after its children are removed.
				if (file.listFiles().length == 0) {
						file.delete();
				} else {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
								/* 删除子目录 */
								if (files[i].isDirectory()) {
										// Sub-folders are emptied first because File.delete fails
										// on a folder that still has contents; the delete below
										// then removes the emptied sub-folder.
										deleteDirectory(files[i].getAbsolutePath());
										/* 删除子文件 */
								}
								files[i].delete();
						}
				}
		}
	}

	/**
	 * 删除一个文件
	 * @param path 传入的文件路径
	 */
	public static void deleteFile(String path){
		File file  = new File(path);
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(File file) {
		// Null or missing input does nothing.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// Contents go first because File.delete removes only empty folders; clearDir calls
			// delete back, so nesting of any depth is covered.
			clearDir(file);
		}
		file.delete();
	}

	public static void delete(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	/**
	 * 清空目录中的内容，保留目录本身
	 */
	public static void clearDir(File dir) {
		// listFiles returns null for a non-folder or on an I/O error, so such input is ignored.
		File[] files = dir != null ? dir.listFiles() : null;
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}
}
