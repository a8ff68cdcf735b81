/*
 * Static helpers for reading and writing text files, recursive deletion, copying, guessing type
 * from file extensions, measuring free space and choosing cache or data directories. getCapability
 * is the shared free-space measure: getSystemCacheDirectory and getSystemDirectory fall back to
 * internal storage only when it reports more than 500 MB free, and otherwise return null. Deletion
 * is a mutual recursion between deleteDirectory and deleteFile, with delete choosing between them
 * by whether the path is a file.
 */
package adsdk.dw.com.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Creates the file if needed and overwrites it, since FileWriter is opened with append false.
	 * On success it returns an empty string, because sb is never filled; a write failure is logged
	 * and gives null, while IOException from createNewFile or close propagates.
	 */
	public static String saveContentToFile(String path, String content) throws IOException {
		StringBuffer sb = new StringBuffer();
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, false);
			fw.write(content);
			fw.flush();
			return sb.toString();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (fw != null) {
				fw.close();
			}
		}
		return null;
	}

	/**
	 * Decodes as UTF-8 and joins lines with no separator, so "a\nb" yields "ab". A missing file
	 * throws from the FileInputStream constructor; read errors are logged and give null.
	 */
	public static String getFileContent(String path) throws IOException {
		StringBuffer sb = new StringBuffer();
		FileInputStream is = new FileInputStream(path);
		InputStreamReader isr = new InputStreamReader(is, "utf-8");
		BufferedReader br = null;
		try {
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return null;
	}

	/**
	 * 删除单个文件或目录
	 * 
	 * @param pathname
	 *            要删除的文件路径
	 */
	public static boolean delete(String pathname) {
		// A missing path returns false without touching the disk.
		File file = new File(pathname);
		if (!file.exists()) {
			Log.d(TAG, "删除文件失败：" + pathname + "文件不存在");
			return false;
		} else {
			if (file.isFile()) {
				return deleteFile(pathname);
			} else {
				return deleteDirectory(pathname);
			}
		}
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteFile(String pathname) {
		boolean deleted = false;
		File file = new File(pathname);
		// isFile is tested first, so a directory path returns false and nothing is deleted.
		if (file.isFile() && file.exists() && file.delete()) {
			Log.d(TAG, "删除单个文件" + pathname + "成功！");
			deleted = true;
		} else {
			Log.d(TAG, "删除单个文件" + pathname + "失败！");
		}
		return deleted;
	}

	/**
	 * 删除文件目录
	 */
	public static boolean deleteDirectory(String pathname) {
		if (TextUtils.isEmpty(pathname))
			return false;

		// 如果pathname不以文件分隔符结尾，自动添加文件分隔符
		if (!pathname.endsWith(File.separator)) {
			pathname = pathname + File.separator;
		}
		boolean isSuc = true;
		File dir = new File(pathname);
		if (dir.exists() && dir.isDirectory()) {
			// listFiles returns null when the directory cannot be listed; then nothing is deleted
			// and the result is false.
			File[] files = dir.listFiles();
			if (files == null)
				return false;
			// Stops at the first child that fails; children already removed stay removed and the
			// directory itself is kept.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					isSuc = deleteFile(files[i].getAbsolutePath());
				} else {
					isSuc = deleteDirectory(files[i].getAbsolutePath());
				}
				if (!isSuc) {
					break;
				}
			}
			if (!isSuc) {
				Log.d(TAG, "删除目录失败");
				return false;
			}
			// 删除当前目录
			if (dir.delete()) {
				Log.d(TAG, "删除目录" + pathname + "成功！");
				return true;
			} else {
				Log.d(TAG, "删除目录" + pathname + "失败！");
				return false;
			}
		} else {
			Log.d(TAG, "删除目录失败" + pathname + "目录不存在！");
			return false;
		}
	}

	/**
	 * Encodes with the platform default charset and closes the stream, so the caller must not
	 * write to it afterwards.
	 */
	public static void save(OutputStream fos, String string) throws Exception {
		fos.write(string.getBytes());
		fos.close();
	}

	/**
	 * Reads the asset line by line and inserts each trimmed line as one row into the given column.
	 * Each insert runs on its own and any exception from it is dropped, so the remaining lines are
	 * still tried; the return value is always 0.
	 */
	public static int readFileinsertDB(Context context, String table, String colName, String fileName,
			SQLiteDatabase db) throws UnsupportedEncodingException, IOException {
		InputStreamReader inputR = new InputStreamReader(context.getResources().getAssets().open(fileName), "utf-8");
		BufferedReader reader = new BufferedReader(inputR);
		try {
		String line = "";
		while ((line = reader.readLine()) != null) {
			try {
				String sql = "insert into " + table + " (" + colName + ") values('" + line.trim() + "')";
				db.execSQL(sql);
			} catch (Exception e) {
			}
		}
		} finally {
			reader.close();
		}
		return 0;
	}

	public static boolean isImage(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				String extension = url.substring(url.lastIndexOf(".")).toLowerCase();
				if (".gif".equals(extension)) {
					return true;
				} else if (".jpg".equals(extension)) {
					return true;
				} else if (".jpeg".equals(extension)) {
					return true;
				} else if (".bmp".equals(extension)) {
					return true;
				} else if (".png".equals(extension)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		if ("m4a".equals(end) || "mp3".equals(end) || "mid".equals(end) || "xmf".equals(end) || "ogg".equals(end)
				|| "wav".equals(end)) {
			type = "audio";
		} else if ("3gp".equals(end) || "mp4".equals(end)) {
			type = "video";
		} else if ("jpg".equals(end) || "gif".equals(end) || "png".equals(end) || "jpeg".equals(end)
				|| "bmp".equals(end)) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	public static final String getRealPathFromURI(Activity actiy, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = actiy.managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// Reads the DATA column from the first row of the query result.
			return cursor.getString(column_index);
		} else {
			String fs = contentUri.toString();
			return fs.substring(fs.lastIndexOf("file://") + "file://".length(), fs.length());
		}
	}

	/**
	 * Overwrites target from the start in 4096-byte chunks; the streams are closed in finally even
	 * on failure. If src cannot be opened, the target has already been created and is left as it
	 * was.
	 */
	public static void copyFile(File src, File target) throws IOException {
		if (!target.exists()) {
			target.createNewFile();
		}
		FileInputStream fi = new FileInputStream(src);
		BufferedInputStream bis = new BufferedInputStream(fi);
		FileOutputStream fo = null;
		BufferedOutputStream bos = null;
		try {
			fo = new FileOutputStream(target);
			bos = new BufferedOutputStream(fo);
			byte[] b = new byte[4096];
			int r = 0;
			while ((r = bis.read(b)) != -1) {
				bos.write(b, 0, r);
			}

			bos.flush();
		} finally {
			bis.close();
			if (bos != null) {
				bos.close();
			}
			if (fo != null) {
				fo.close();
			}
			fi.close();
		}
	}

	/**
	 * Storage counts as full at 10 MB (10240 KB) or less free; for example 2000 available
	 * 4096-byte blocks = 8000 KB returns true. An empty or missing path falls back to the external
	 * storage root, and any exception also returns true.
	 */
	public static boolean isInnerStorageFull(String path) {
		try {
			File f;
			if (!TextUtils.isEmpty(path))
				f = new File(path);
			else
				f = Environment.getExternalStorageDirectory();
			if (!f.exists())
				f = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(f.getPath());
			// 获取单个数据块的大小(Byte)
			long blockSize = sf.getBlockSize();
			// 获取所有数据块数
			long allBlocks = sf.getBlockCount();
			// 返回总的内部存储空间大小(KB)
			Log.d(TAG, "block大小:" + blockSize + ",block数目:" + allBlocks + ",总大小:" + ((allBlocks * blockSize) / 1024) + "KB");
			// 空闲的数据块的数量
			long availableBlocks = sf.getAvailableBlocks();
			// 返回总的可用内部存储空间大小(KB)
			Log.d(TAG, "可用的block数目：:" + availableBlocks + ",剩余空间:" + ((availableBlocks * blockSize) / 1024) + "KB");
			long min = 10;// MB
			return (availableBlocks * blockSize) / 1024 > min * 1024 ? false : true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * 返回可用容量(MB)
	 */
	public static long getCapability(File f) {
		// 0 for a null or missing file.
		long mAvailableSizeMB = 0;
		if (f != null && f.exists()) {
			StatFs sf = new StatFs(f.getPath());
			// 获取单个数据块的大小(Byte)
			long blockSize = sf.getBlockSize();
			// 获取所有数据块数
			long allBlocks = sf.getBlockCount();
			// 返回总的内部存储空间大小(MB)
			Log.d(f + "", "block大小:" + blockSize + ",block数目:" + allBlocks + ",总大小:"
					+ (((allBlocks * blockSize) / 1024) / 1024) + "MB");
			// 可用的数据块的数量
			long availableBlocks = sf.getAvailableBlocks();
			// Integer division rounds down: 300,000 available 4096-byte blocks = 1,228,800,000
			// bytes → 1,200,000 KB → 1171 MB.
			mAvailableSizeMB = ((availableBlocks * blockSize) / 1024) / 1024;
			Log.d(f + "", "可用的block数目：:" + availableBlocks + ",可用大小:" + (mAvailableSizeMB) + "MB");
		}
		return mAvailableSizeMB;
	}

	/**
	 * With external storage mounted this returns getExternalCacheDir, which Android may itself
	 * return as null; otherwise it returns the internal cache dir only above 500 MB free, else
	 * null, and FileCacheLoader then runs without a cache.
	 */
	public static File getSystemCacheDirectory(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return context.getExternalCacheDir();
		} else {
			if (getCapability(context.getFilesDir()) > 500)
				return context.getCacheDir();
		}
		return null;
	}

	public static File getSystemDirectory(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		} else {
			// Same 500 MB threshold as getSystemCacheDirectory, measured on the internal files
			// directory.
			if (getCapability(context.getFilesDir()) > 500)
				return context.getFilesDir();
		}
		return null;
	}
}
