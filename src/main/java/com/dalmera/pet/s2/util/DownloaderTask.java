/*
 * Downloads files over HTTP on a background thread and saves them locally, one after another. The
 * first argument is a local path prefix; each later name is fetched from
 * DomainConfig.DOWNLOAD_DOMAIN() plus the name and written to the prefix plus the name. Every
 * chunk written is reported through publishProgress, and onPostExecute sends one final message;
 * both go to the Handler given by setProgressHandler, which must be set before execute. stop sets
 * a flag that is checked after each chunk and after each file.
 */
package com.dalmera.pet.s2.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalmera.pet.s2.config.DomainConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask extends AsyncTask<String, Integer, Boolean> 
{
	/**
	 * Checked by the background thread after each chunk and each file; once set, the run ends as
	 * false.
	 */
	private boolean stop = false;
	private Handler progressHandler;
	
	@Override
	protected Boolean doInBackground(String... path) 
	{
		// Starts at 1 because path[0] is the destination prefix, e.g. ("dir/", "a.mp4") saves to
		// dir/a.mp4.
		for(int i=1;i<path.length;i++)
		{
			// A file that fails ends the run, reported as a failure.
			if(!download(
					DomainConfig.DOWNLOAD_DOMAIN()+path[i],
					new File(path[0]+path[i])
			))return false;
			
			if(stop)break;
		}

		if(stop)
		{
			return false;
		}

		return true;
	}

	protected void onProgressUpdate(Integer... progress) 
	{
		super.onProgressUpdate(progress);
		Message messge = new Message();
		messge.what = 0;
		messge.arg1 = progress[0];
		progressHandler.sendMessage(messge);
	} 
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		Message messge = new Message();
		// what is 1 when every file came, 0 after stop and 2 when a file failed.
		messge.what = result==true?1:stop?0:2;
		progressHandler.sendMessage(messge);
	}

	private boolean download(String path, File savefile)
	{
		try
		{
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			Log.v("PRITERIX", "download : " + path);
			// 10*60*1000 = 600,000 ms, ten minutes; this limits connecting only, not reading the
			// body.
			conn.setConnectTimeout(10*60*1000);
			conn.setUseCaches(false);
			Log.v("PRITERIX", "conn : " + conn.getResponseCode());
			// Non-200 responses create no file and count as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				conn.disconnect();
				return false;
			}
			try (FileOutputStream fileOutput = new FileOutputStream(savefile);
					InputStream inputStream = conn.getInputStream())
			{
				int bufferLength = 0;
				byte[] buffer = new byte[1024];
				// Ends when read returns -1 at end of stream; each chunk holds at most 1024 bytes.
				while ((bufferLength = inputStream.read(buffer)) > 0) 
				{
					fileOutput.write(buffer, 0, bufferLength);
					// Each chunk's length goes to the Handler as what 0, where DownloaderHelper
					// adds it to its bar.
					publishProgress(bufferLength);
					// A stop leaves a partial file and still returns true; doInBackground then
					// breaks on the same flag.
					if(stop)break;
				}
			}
			conn.disconnect();
			return true;
		}
		catch (Exception e)
		{
			Log.e("PRITERIX", "download : " + path, e);
			return false;
		}
	}

	public void setProgressHandler(Handler client)
	{
		progressHandler = client;
	}
	
	public void stop()
	{
		stop = true;
	}

}
