/*
 * Runs a confirmed download of a list of files with a progress dialog. startDownload stores the
 * total size, the file list and both listeners, then asks the user; only a yes calls doDownload.
 * doDownload shows an offline notice when there is no active network, or else starts a new
 * DownloaderTask and a horizontal progress dialog whose maximum is the total size in bytes. The
 * task reports to downloadHandler: what 0 adds a chunk's bytes to the bar, what 2 dismisses it and
 * reports a cancel, and any other value dismisses it and reports completion. Either listener may
 * be null and is then skipped.
 */
package com.dalmera.pet.s2.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.main2.eng.R;

import java.util.ArrayList;

/**
 * Util 계열이 아닌 그냥 일반 클래스에서 다운로드 관련한 것은 
 * 이 클래스를 활용한다.
 *
 */
public class DownloaderHelper 
{
	/**
	 * Supplies the dialogs, strings and connectivity service used at every step.
	 */
	Context mContext;

    // 디버그 로그를 사용할것인가? 릴리즈시에는 이 부분을 false로 바꿀것.
    boolean mDebugLog = false;
    String mDebugTag = "DownloaderHelper";

	private ProgressDialog downloadDialog = null;
	/**
	 * Total bytes passed to startDownload; shown in the prompt in megabytes and used as the
	 * progress bar maximum.
	 */
	private int downloadSize = -1;
	/**
	 * Passed to the task in order: the first entry is the local destination prefix, the rest are
	 * file names appended to it and to the download domain.
	 */
	private ArrayList<String> downloadList = null;
	
	// 다운로드가 전부 완료된 후 실행할 명령어들을 처리할 리스너.
	OnDwnloadCompletedListener dwnloadCompletedListener = null;
	// 다운로드 취소시 별도 처리를 요할때의 리스너.
	OnCancelCompletedListener cancelCompletedListener = null;
	
	// 다운로드가 완료되고 이후에 처리해야 할 것들(UI등)을 위한 리스너.
	public interface OnDwnloadCompletedListener
	{
		public void onDwnloadCompleted();
	}

	// 다운로드가 취소되고 이후에 처리해야 할 것들(UI등)을 위한 리스너.
	public interface OnCancelCompletedListener
	{
		public void onCancelCompleted();
	}

    /** 생성자. */
    public DownloaderHelper(Context ctx) {
        mContext = ctx;
        logDebug("Downloader helper created.");
    }

    /**
     * Enables/disables extensive debug logging.
     */
    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /** Enables/disables extensive debug logging. */
    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Null until doDownload runs while online; each online run replaces it with a new dialog.
     */
    public ProgressDialog getProgessDialog()
    {
    	return downloadDialog;
    }

	public void startDownload(
			int downloadSize,
			ArrayList<String> downloadList,
			OnDwnloadCompletedListener dwnloadCompletedListener,
			OnCancelCompletedListener cancelCompletedListener
			
	)
	{
		// Stored for doDownload and downloadHandler to read later, so a second call replaces the
		// first call's list and listeners.
		this.downloadSize = downloadSize;
		this.downloadList = downloadList;
		this.dwnloadCompletedListener = dwnloadCompletedListener;
		this.cancelCompletedListener = cancelCompletedListener;
		
		// 다운로드 묻기
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext); 
		alert.setIcon(com.dalmera.pet.s2.minigame.R.drawable.alert_icon_basic);
		alert.setTitle(mContext.getString(R.string.msg_31)); 
		// Integer division truncates: 5,500,000 bytes / 1024 / 1024 gives 5, and any size under
		// 1,048,576 bytes shows 0; Html.fromHtml then toString turns the text into plain text
		// without markup.
		alert.setMessage(Html.fromHtml(mContext.getString(R.string.msg_32)+(downloadSize/1024/1024)+mContext.getString(R.string.msg_33)).toString()); 
		alert.setPositiveButton(R.string.yes, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
				doDownload();
				dialog.dismiss();
			} 
			}
		); 				                  
		alert.setNegativeButton(R.string.no, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
				dialog.dismiss();
				
				// Declining is reported to the cancel listener just like a cancelled download; no
				// task starts.
				if(cancelCompletedListener!=null)
					cancelCompletedListener.onCancelCompleted();
			} 
			}
		);                          
		alert.create().show();
	}

    private boolean isOffline() 
	{
    	ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	// Only a null NetworkInfo counts as offline; any non-null one counts as online whether or
    	// not it reports being connected.
    	NetworkInfo ni = cm.getActiveNetworkInfo();
    	if (ni == null) 
    	{
    		return true;	// 오프라인 상태
    	} 

    	return false;	// 온라인 상태
    }

	private void doDownload() 
	{
		if(isOffline())
		{
			CustomDialog.Builder alert = new CustomDialog.Builder(mContext); 
			alert.setTitle(mContext.getString(R.string.msg_50));
			alert.setMessage(mContext.getString(R.string.msg_54));
			// Not cancelable, so the only way out is the button, which also reports a cancel.
			alert.setCancelable(false);
			alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if(cancelCompletedListener!=null)
						cancelCompletedListener.onCancelCompleted();
				}
			});
			
			alert.create().show();
		}
		else	// 온라인 상태이면
		{
			// A new task for every attempt, since an AsyncTask instance can be executed only once.
			final DownloaderTask task = new DownloaderTask();
			task.setProgressHandler(downloadHandler);
			downloadDialog = new ProgressDialog(mContext);
			// The back key cannot close it; only the Cancel button or a finish message from the
			// task dismisses it.
			downloadDialog.setCancelable(false);
			downloadDialog.setTitle(mContext.getString(R.string.msg_31));
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The maximum is in bytes, matching the per-chunk byte counts the task reports, so the
			// bar is full when their sum equals downloadSize.
			downloadDialog.setMax(downloadSize);
			downloadDialog.setButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					downloadDialog.dismiss();
					// stop only sets a flag; after a stop the task's final message has what 0 and
					// arg1 0, which the handler adds as nothing, so this listener call is the only
					// cancel report.
					task.stop();
					
					if(cancelCompletedListener!=null)
						cancelCompletedListener.onCancelCompleted();
				}
			});
			downloadDialog.show();
			// toArray keeps list order, so the first entry becomes the task's path[0].
			task.execute(downloadList.toArray(new String[downloadList.size()]));
		}

	}

    // 다운로드 핸들러
	private Handler downloadHandler = new Handler() 
    {
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			// what 0 carries a chunk's byte count in arg1, added to the running total; 2 means a
			// file failed, reported like a cancel; any other what means finished.
			if(msg.what==0)
			{
				// Adds to the current value, e.g. chunks of 1024, 1024 and 300 bytes move the bar
				// to 2348.
				downloadDialog.setProgress(downloadDialog.getProgress()+msg.arg1);
			}
			else if(msg.what==2)
			{
				downloadDialog.dismiss();
				if(cancelCompletedListener!=null)
					cancelCompletedListener.onCancelCompleted();
			}
			else
			{
				downloadDialog.dismiss();
				
				if(dwnloadCompletedListener!=null)
					dwnloadCompletedListener.onDwnloadCompleted();
			}
		}
	};

    /**
     * Logs only when mDebugLog is on, whereas logError and logWarn always write.
     */
    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    void logError(String msg) {
        Log.e(mDebugTag, "DownloaderHelper error: " + msg);
    }

    void logWarn(String msg) {
        Log.w(mDebugTag, "DownloaderHelper warning: " + msg);
    }
}
