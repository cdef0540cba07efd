/*
 * Shows one ending as ten still images, fetching and preparing the files it needs first. onCreate
 * picks ten image names from the "movie" extra, then checks the files listed in an XML resource
 * against their expected sizes. If any differ it downloads them through DownloaderHelper;
 * otherwise it goes straight to DecryptThread. DecryptThread prepares each image off the main
 * thread and signals decryptHandler, which fills the ten image views on the main thread. finish()
 * deletes the prepared image files, so they exist only while the screen is open.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.DownloaderHelper;
import com.dalmera.pet.s2.util.ImageUtil;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class ImageViewActivity extends Activity{
	private RelativeLayout			layoutLoading	= null;
	private ImageView				imgLoading		= null;
	/**
	 * Ten base names built by makeImageList; DecryptThread, decryptHandler and finish() all walk
	 * it by the same index.
	 */
	private ArrayList<String>		imageList;
	private String					movie			= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		
		layoutLoading	= (RelativeLayout) findViewById(R.id.layoutLoading);
		imgLoading		= (ImageView) findViewById(R.id.imgLoading);		
		// The extra must be present, since makeImageList calls equals on it.
		movie = getIntent().getStringExtra("movie");
		
		makeImageList(movie);
		
		// Girl List 갯수 체크하여 없는 거 다운로드 
		checkMovieFile(DomainConfig.getMovieDownloadListXmlObject().pre_ending);
		
		// Reports a screen path that ends with the chosen movie name.
		GoogleTracker2.run(this,"UA-00000000-0","MAIN/STAGE/MOVIE/" + movie);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The spinner pivot needs the view's laid-out size, which is known by the time the
			// window gains focus.
			startAni();
			// When RootingHelper.isRooting() returns true, the activity shows a message and
			// closes.
			if(RootingHelper.isRooting()) {
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Removes each prepared image at its ImageUtil.getSavePath location before closing,
		// including on a download cancel.
		int total = imageList.size();
		for(int i=0; i<total; i++) {
			File file = new File(ImageUtil.getSavePath(imageList.get(i),this));
			file.delete();
		}
		super.finish();
	}
	
	/* Functions ****************************************************************/
	private void makeImageList(String movieFileName) {
		// An unknown movie name falls back to the first ending's prefix.
		String name = "ending_1_";
		if(movieFileName.equals("m_ending_0004")) {
			name = "ending_4_";
		} else if(movieFileName.equals("m_ending_0003")) {
			name = "ending_3_";
		} else if(movieFileName.equals("m_ending_0002")) {
			name = "ending_2_";
		} else if(movieFileName.equals("m_ending_0001")) {
			name = "ending_1_";
		}
		imageList = new ArrayList<String>();
		// For example "m_ending_0003" gives "ending_3_0001" through "ending_3_0010".
		for(int i=1; i<=10; i++) {
			imageList.add(name+String.format("%04d", i));
		}
	}
	
	/**
	 * Girl List 갯수 체크하여 없는 거 다운로드 
	 */
	private void checkMovieFile(int xml_id) {		
		int totalSize = 0;
		ArrayList<String> downList = new ArrayList<String>();
		HashMap<String, Long> movies = new HashMap<String, Long>();
		// Each name element is followed by a size element, which is stored under the most recent
		// name; a repeated name keeps its last size.
		XmlPullParser xml = getResources().getXml(xml_id);
		try{
			String name = null;
			while(xml.getEventType()!=XmlPullParser.END_DOCUMENT)
			{
				if(xml.getEventType()==XmlPullParser.START_TAG)
				{
					if(xml.getName().equals("name"))
						name = xml.nextText();
					
					if(xml.getName().equals("size")) {
						movies.put(name, Long.parseLong(xml.nextText()));
					}
				}
				xml.next();
			}
		} catch (Throwable t) {
			// A parse error is only logged, and the files read up to that point are still checked.
			Log.e("PRITERIX","ERROR");
		}
		
		// Download folder made of three path string resources joined in order.
		String savePath = getString(R.string.movie_root_path)+getString(R.string.movie_app_path)+getString(R.string.movie_ver_path);
		Iterator<String> s = movies.keySet().iterator();
		while(s.hasNext()) {
			String key = s.next();
			File file = new File(savePath+key);
			// A missing file has length 0, so it is always queued unless its expected size is 0.
			if(file.length()!=movies.get(key)) {
				// The folder goes first in downList and is created level by level only once, on
				// the first mismatch.
				if(totalSize==0) {
					downList.add(savePath);
					
					// 폴더 생성
					File f = new File(getString(R.string.movie_root_path));
					f.mkdir();
					f = new File(getString(R.string.movie_root_path)+getString(R.string.movie_app_path));
					f.mkdir();
					f = new File(getString(R.string.movie_root_path)+getString(R.string.movie_app_path)+getString(R.string.movie_ver_path));
					f.mkdir();
				}
				Log.i("PRITERIX", "key : "+key);
				// Sizes are summed as int; two missing files of 1000 and 2500 bytes give 3500 and
				// downList [savePath, name1, name2].
				totalSize+=(int)(long)movies.get(key);
				downList.add(key);
			}
		}
		
		// Every file matched its size, so no download is offered.
		if(downList.size()==0) {
			(new DecryptThread()).start();;
		} else {
			askDownload(totalSize, downList);
		}
	}
	
	private void askDownload(int totalSize, ArrayList<String> downList) {
		DownloaderHelper downloader = new DownloaderHelper(this);
		downloader.enableDebugLogging(false);
		// Completion starts preparing the images; cancelling closes the screen and deletes any
		// prepared images.
		downloader.startDownload(totalSize, downList, new DownloaderHelper.OnDwnloadCompletedListener() {
			@Override
			public void onDwnloadCompleted() {
				(new DecryptThread()).start();
			}
		}, new DownloaderHelper.OnCancelCompletedListener() {
			@Override
			public void onCancelCompleted() {
				finish();
			}
		});
	}
	
	/**
	 * 이미지 암호화 해제 
	 */
	class DecryptThread extends Thread {
		@Override
		public void run() {
			super.run();	
			// Runs off the main thread, so it only prepares files and leaves views to
			// decryptHandler.
			int total = imageList.size();
			for(int i=0; i<total; i++) {
				ImageUtil.openImage(imageList.get(i),getApplicationContext());
			}
			decryptHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage can touch views.
	 */
	private Handler decryptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layoutLoading.setVisibility(View.GONE);
			// 이미지 보여주기
			int total = imageList.size();
			for(int i=0; i<total; i++) {
				String imageName = imageList.get(i);
				Log.i("PRITERIX", "ImageViewActivity setImageBitmap : " + imageName);
				Bitmap bitmap = BitmapFactory.decodeFile(ImageUtil.getSavePath(imageName,getApplicationContext()));
				// Requires the ten ending_image ids to be consecutive integers starting at
				// ending_image01.
				ImageView imgGirl = (ImageView) findViewById(R.id.ending_image01+i);
				imgGirl.setVisibility(View.VISIBLE);
				imgGirl.setImageBitmap(bitmap);
				imgGirl.setScaleType(ScaleType.FIT_CENTER);
				imgGirl.setPadding(1, 1, 1, 1);
			}					
			// finish() ran while decrypting: delete what was decrypted since.
			if(isFinishing()) {
				finish();
			}
		}
	};
	
	private AnimationListener aniHandler = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting on each end keeps the spinner turning until the layout is hidden.
			startAni();
		}
	};
	
	private void startAni() {
		// One full turn every 5000 ms around the image's centre.
		RotateAnimation ani = new RotateAnimation(0.0f, 360.0f, imgLoading.getWidth() / 2, imgLoading.getHeight() / 2);
		ani.setDuration(5000);
		ani.setAnimationListener(aniHandler);
		imgLoading.setAnimation(ani);
	}
}
