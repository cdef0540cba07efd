package com.dalmera.pet.s2.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalmera.pet.s2.main2.eng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets의 파일을 SD Card로 옮겨주는 정해진 용도의 클래스.
 * SD Card에 해당폴더가 생성된다.
 *
 */
public class CopyFromAssetsToSDCardTask extends AsyncTask<String, Integer, Boolean> 
{
	private Context context;
	private boolean stop = false;
	private Handler progressHandler;
	
	public CopyFromAssetsToSDCardTask(Context context) 
	{
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(String... path) 
	{
		AssetManager assetManager = context.getAssets();
		boolean copied = true;
		
		// path[0] is the asset folder and file names start at index 1. With fewer than two
		// entries, nothing is copied and the result is true.
		for(int i=1;i<path.length;i++)
		{
			try (InputStream in = assetManager.open(path[0]+"/"+path[i]))
			{
				String destDir = context.getString(R.string.movie_root_path) + context.getString(R.string.movie_app_path) + context.getString(R.string.movie_ver_path);
				File mpath = new File(destDir);

				// mkdirs also creates any missing parent folders.
				if (!mpath.isDirectory())
	            {
	                    mpath.mkdirs();
	            }
				
				// destDir is joined to the file name with no separator, so the combined resource
				// path must end with one.
				try (OutputStream out = new FileOutputStream(destDir+path[i]))
				{
					copyFile(in, out);
					out.flush();
				}
			}
			catch (Exception e) 
			{
				Log.e("tag", "copy : " + path[i], e);
				copied = false;
			}
			// Progress is reported once per file as its zero-based index, even when that copy
			// failed.
			publishProgress(i-1);
			// A stop skips the remaining files.
			if(stop)break;
		}

		// The result is false whenever stop was called, even if every file was copied, and when a
		// file could not be copied.
		if(stop)
		{
			return false;
		}		
		
		return copied;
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
		// what is 1 for a completed run, 0 after stop and 2 when a file could not be copied.
		messge.what = result==true?1:stop?0:2;
		progressHandler.sendMessage(messge);
	}
	
	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
		// Copies in 1 KB chunks; read returns -1 at the end of the stream.
		byte[] buffer = new byte[1024];
		while (true) 
		{
			int read = in.read(buffer);
			if (read == -1)
			{
				break;
			} 
			else 
			{
				out.write(buffer, 0, read);
			}
			
			if(stop)break;
		}
	}

	/**
	 * Must be set before execute, because both callbacks send to this handler.
	 */
	public void setProgressHandler(Handler client)
	{
		progressHandler = client;
	}
	
	public void stop()
	{
		stop = true;
	}
}
