package com.solvolix.deep19196.constant;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 文件相关常量
 */
public class FileConstants {

	public FileConstants() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** SD 卡上的 SDK 根目录 */
	public static final String YL_FOLDER_PATH = "YLSY";
	/** 各游戏共享的公共目录 */
	public static final String YL_PUBLIC_PATH = "public";
	/** 数据库目录 */
	public static final String YL_DB_PATH = "database";
	/** assets 下的资源包文件名 */
	public static final String YL_RES_NAME = "deep19196_res.apk";
	/** 资源包拷贝到 files 目录下的文件名 */
	public static final String YL_RES_URI = "deep19196_res.apk";
}
