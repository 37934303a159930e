/*
 * Wraps a Context so database files land in a directory chosen here: an app folder on external
 * storage when TelephoneUtil.hasSDCard() is true, otherwise the parent of the default database
 * path. getDatabasePath builds that path, creating folders and an empty file as needed, and both
 * openOrCreateDatabase overloads open the file it returns.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.solvolix.deep19196.constant.FileConstants;
import com.solvolix.deep19196.util.TelephoneUtil;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
	
    public DatabaseContext(Context base) {
        super(base);
    }
    @Override
    public File getDatabasePath(String name)  //获得数据库路径，如果不存在，则创建对象对象
    {
    	String filePath="";
    	if(TelephoneUtil.hasSDCard())
    	{
    		filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
    				+ File.separator + FileConstants.YL_FOLDER_PATH+File.separator+FileConstants.YL_PUBLIC_PATH
    				+ File.separator + FileConstants.YL_DB_PATH;
    	}else {
    		// 没有 SD 卡时放在应用自己的数据库目录（系统的下载缓存目录应用不能写）
    		filePath = super.getDatabasePath(name).getParent();
		}
        String dbfile =filePath+File.separator+name;
        File	dirFile = new File(filePath);
        //如果文件不存在，创建文件夹
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        boolean isFileCreateSuccess = false;
        File dbFile = new File(dbfile);
        // An existing file counts as success. Otherwise an empty file is created, and either an
        // IOException or a false result from createNewFile makes the method return null.
        if(!dbFile.exists()){
            try {
                isFileCreateSuccess = dbFile.createNewFile();//创建文件
            } catch (IOException e) {
            	isFileCreateSuccess = false;
                e.printStackTrace();
            }
        }else {
			isFileCreateSuccess = true;
		}
        
        if(isFileCreateSuccess){
            return dbFile;
        }else {
            return null;
        }
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
    		SQLiteDatabase.CursorFactory factory) {
    	// The mode and factory arguments are ignored. The file comes from getDatabasePath above
    	// and is opened with no cursor factory.
    	return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name),null); //重写父类方法
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
    		SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
    	// This works the same as the overload above, and the error handler argument is also
    	// dropped.
    	return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
    }
}
