/*
 * Wraps the platform DownloadManager: startDownload enqueues a URL for a destination URI and
 * returns its id, getCurDownloadInfo reads that id's progress row into a map, and removeDownload
 * removes it by id. The progress map is a single field reused across calls.
 */
package com.fenbetra.mbzj;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class DownloadManagerUtil {
	
	private DownloadManager downloadManager;
	/**
	 * Shared result map. Each successful getCurDownloadInfo call overwrites its five keys and
	 * returns this same object, so a map held from an earlier call changes as well.
	 */
	private HashMap<String, Object> curInfo = new HashMap<String , Object>();
	
	public DownloadManagerUtil(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}
	
	public long startDownload(String url, Uri dest_uri)
	{
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(dest_uri);
        return downloadManager.enqueue(request);
    }  
	
	public HashMap<String, Object> getCurDownloadInfo(long downloadId) 
	{
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
        // Returns null when the query finds no row. It also returns null when a column is missing,
        // since getColumnIndexOrThrow then throws into the catch below.
        Cursor cursor = downloadManager.query(query);
        
        if (cursor != null && cursor.moveToFirst())
        {  
        	try {
        		//获得总大小
        		int totalSize=cursor.getInt(cursor.getColumnIndexOrThrow("total_size"));
        		
        		//获得下载字节数
        		int downloadedSize=cursor.getInt(cursor.getColumnIndexOrThrow("bytes_so_far"));
        		
        		//获取状态，成功是8，失败是16
        		int status=cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        		
        		//获取文件名
        		String filename = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
        		
        		//获取uri
        		String local_uri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
        		
        		curInfo.put("total_size", totalSize);
        		curInfo.put("bytes_so_far", downloadedSize);
        		curInfo.put("status", status);
        		curInfo.put("local_filename", filename);
        		curInfo.put("local_uri", local_uri);    
        		
        		// The finally block still closes the cursor after this return, and all values have
        		// already been copied into the map by then.
        		return curInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}
        	finally
        	{
        		if (cursor != null) {
					cursor.close();
				}
        	}
        } else if (cursor != null) {
        	cursor.close();
        }
        
        return null;
    }
	
	public void removeDownload(long downloadId)
	{
		downloadManager.remove(downloadId);
	}
}
