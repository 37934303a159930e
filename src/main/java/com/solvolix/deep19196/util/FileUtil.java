/*
 * Static file helpers: a log shortcut that writes to logcat under LogUtil.TAG, the photo folder on
 * external storage, and two copy entry points for assets and plain files. Both copy entry points
 * hand an open stream to copy, which writes it to outPath.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solvolix.deep19196.constant.FileConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/** 输出日志（fileName 为日志类别） */
	public static void writeCharToLogFile(String fileName, String msg) {
		Log.d(LogUtil.TAG, fileName + ": " + msg);
	}

	/** 头像照片目录（SD 卡 YLSY/photo，不存在时创建） */
	public static String getPhotoPath() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				FileConstants.YL_FOLDER_PATH + File.separator + "photo");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 将 assets 下的文件拷贝到 outPath */
	public static void assetFile2Out(Context context, String assetName, String outPath) throws IOException {
		copy(context.getAssets().open(assetName), outPath);
	}

	/** 将 inPath 文件拷贝到 outPath */
	public static void inputFile2Out(Context context, String inPath, String outPath) throws IOException {
		copy(new FileInputStream(inPath), outPath);
	}

	private static void copy(InputStream in, String outPath) throws IOException {
		File outFile = new File(outPath);
		// Creating the parents before opening the stream lets a copy into a directory that does
		// not exist yet succeed.
		outFile.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The input stream is closed even when a read or write throws, and the exception still
			// reaches the caller.
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
