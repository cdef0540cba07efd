package com.dalmera.pet.s2.minigame.glass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.glass.data.Garbage;
import com.priterix.util.SoundHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class Stage extends ImageView {
	private Matrix matrix = null;
	private Paint paint = null;
	private Bitmap garbage = null;

	private Point garbageArea = null; //garbage를 얼마만큼의 가로, 세로 너비로 움직일지..

	private final int[] readyCutPaths =
		{R.drawable.window_bg_1
		,R.drawable.window_bg_2
		,R.drawable.window_bg_3
		,R.drawable.window_bg_4}; //glass 스테이지에 보여지는 이미지들 경로

	private final int[] actionCut1Paths = //1구역 터치 그림
	{R.drawable.window_bg_1_1
		,R.drawable.window_bg_1_2
		,R.drawable.window_bg_1_3
		,R.drawable.window_bg_1_4};
	
	private final int[] actionCut2Paths = //2구역 터치 그림
	{R.drawable.window_bg_2_1
		,R.drawable.window_bg_2_2
		,R.drawable.window_bg_2_3
		,R.drawable.window_bg_2_4};
	
	private final int[] actionCut3Paths = //3구역 터치 그림
	{R.drawable.window_bg_3_1
		,R.drawable.window_bg_3_2
		,R.drawable.window_bg_3_3
		,R.drawable.window_bg_3_4};
	
	private final int[] actionCut4Paths = //4구역 터치 그림
	{R.drawable.window_bg_4_1
		,R.drawable.window_bg_4_2
		,R.drawable.window_bg_4_3
		,R.drawable.window_bg_4_4};
	
	private final int[] actionCut5Paths = //5구역 터치 그림
	{R.drawable.window_bg_5_1
		,R.drawable.window_bg_5_2
		,R.drawable.window_bg_5_3
		,R.drawable.window_bg_5_4};
	
	private final int[] actionCut6Paths = //6구역 터치 그림
	{R.drawable.window_bg_6_1
		,R.drawable.window_bg_6_2
		,R.drawable.window_bg_6_3
		,R.drawable.window_bg_6_4};
	
	private final Object[] actionCuts =
	{actionCut1Paths
	,actionCut2Paths
	,actionCut3Paths
	,actionCut4Paths
	,actionCut5Paths
	,actionCut6Paths}; //그림 모음
	
	/**
	 * For a type "xy" the index is (x-1) + 2*(y-1), and the same index picks the image set in
	 * actionCuts. Both lists must keep this order.
	 */
	private final ArrayList<String> actionAreaList = new ArrayList<String>(Arrays.asList(new String[]{"11","21","12","22","13","23"})); //6구역 indexOf로 리턴되는 번호, 터치 좌표랑, garbage의 좌표가 이 구역에 포함되는지 비교.

	private ArrayList<Garbage> garbageList = new ArrayList<Garbage>(); //화면에 뿌려지고, 없애야 하는 그림 목록.
	
	private int score = 0;
	private int frameCount = 0;
	private int currentFrame = 0;
	private int actionArea = -1; //-1은 액션 없는 상태. 0~5는 각 구역.
	
	public Stage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Stage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		// Reset before the increment so the count never wraps to a negative value, which would
		// break the % 5 test.
		if (frameCount == Integer.MAX_VALUE) frameCount = 0;
		frameCount++;
		
		if (frameCount % 5 == 0) { //frame 변환은 이쪽에서 이루어진다.
			currentFrame++;
			
			// After the last image any action ends and the ready loop resumes.
			if (currentFrame >= readyCutPaths.length) {
				currentFrame = 0;
				actionArea = -1;
			}
			
			if (actionArea == -1) {
				setImageResource(readyCutPaths[currentFrame]);
			} else {
				if(currentFrame==0) SoundHelper.getInstance().playEft(getContext(), R.raw.glass_hand);
				
				final int[] actionCutPaths = (int[])actionCuts[actionArea];
				setImageResource(actionCutPaths[currentFrame]);
			}
		} 
		
		if (actionArea != -1) { //action Area에 들어왔으면 안쪽에 garbage 가 있는지 검사.
			// This test holds for up to five draws while the last frame shows. Matching garbage is
			// removed on the first of them, so each piece scores once.
			if (currentFrame == ((int[])actionCuts[actionArea]).length - 1) {
				for (int i = 0; i < garbageList.size(); i++) {
					if (actionArea == actionAreaList.indexOf(garbageList.get(i).getType())) {
						garbageList.remove(i);
						score++;
						Log.e("PRITERIX", "score : " + score);
						// Step back because remove shifts the next item into slot i.
						i--;
					}
				}
			}
		}
		
		 final int length = garbageList.size();
		 for (int i = 0; i < length; i++) {
			// The point is the centre of the bitmap.
			matrix.setTranslate(garbageList.get(i).getPoint().x - garbage.getWidth()/2, garbageList.get(i).getPoint().y - garbage.getHeight()/2);
			canvas.drawBitmap(garbage, matrix, paint);
		}
		
		canvas.restore();
	}

	public void addGarbage() { //뿌려질 그림 추가.
		if (garbageArea == null) garbageArea = new Point(getWidth(), getHeight());
		Point pt = new Point();
		pt.x = (int) (Math.random() * getWidth());
		pt.y = (int) (Math.random() * getHeight()); 
		
		pt = clampGarbage(pt); //뿌릴 위치 검색 하고, 버려질 부분에 넘어갔으면 보정.
		
		garbageList.add(new Garbage(pt, pointToType(pt.x, pt.y)));
	}
	
	private Point clampGarbage(Point pt) { //뿌릴 위치 검색하고, 버려질 부분에 넘어갔으면 보정.
		// This runs first, so the line corrections below can still move y under 100.
		if (pt.y < 100) pt.y = 100; //위쪽 100 이상으로 맞춤.
		
		int threshold = getWidth()/2;
		// Keeps garbage off the centre line. With width 720 the band is |x-360| < 54, and x=340
		// moves to 286.
		if (Math.abs(pt.x - threshold) < threshold*0.15) { //가운데 세로 선. 양측에 각 15퍼센트 씩은 차단해뒀다.
			if (pt.x < threshold) {
				pt.x -= threshold*0.15;
			} else {
				pt.x += threshold*0.15;
			}
		} else if (Math.abs(pt.x - getWidth()) < getWidth()*0.1) {
			pt.x -= getWidth()*0.10; //오른쪽 10퍼는 버린다.
		}
		
		threshold = (int)(getHeight()*0.325); //가로 첫째 줄.
		// The band is 15 percent of the line's own position, not of the height. Height 1200 puts
		// the line at 390 with a band of 58.5, so y=380 becomes 321.
		if (Math.abs(pt.y - threshold) < threshold*0.15) { //가로 첫째줄 양측 15퍼씩 보정..
			if (pt.y < threshold) {
				pt.y -= threshold*0.15;
			} else {
				pt.y += threshold*0.15;
			}
		}
		
		threshold = (int)(getHeight()*0.678); //가로 둘째 줄.
		if (Math.abs(pt.y - threshold) < threshold*0.15) { //가로 둘째 줄.. 양측 15퍼 씩..
			if (pt.y < threshold) {
				pt.y -= threshold*0.15;
			} else {
				pt.y += threshold*0.15;
			}
		}
		
		return pt;
	}
	
	public int getGarbageSize() { //같은 구역에 중복된 garbage 개수.
		// Types 11, 11, 21, 11 give 2: every piece after the first one in an area is counted.
		ArrayList<String> list = new ArrayList<String>();
		int count = 0;
		
		final int length = garbageList.size();
		 for (int i = 0; i < length; i++) {
			String key = garbageList.get(i).getType();
			if (list.indexOf(key) == -1) {
				list.add(key);
			} else {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Reading the score clears it, so each call returns only what was scored since the last call.
	 */
	public int getScore() {
		int temp = score;
		score = 0;
		return temp;
	}
	
	private void init() {
		matrix = new Matrix();
		paint = new Paint();
		
		Drawable d = getResources().getDrawable(R.drawable.window_item); //없애야 할 그림
		// The item is rendered once at its minimum size, and this one bitmap is drawn for every
		// garbage.
		garbage = Bitmap.createBitmap(d.getMinimumWidth(), d.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(garbage);
		
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		d.draw(c);
	}
	
	private String pointToType(int x, int y) { //좌표가 어느 구역 번호인지..
		if (garbageArea == null) garbageArea = new Point(getWidth(), getHeight());
		String type = ""; 
		type += pointToTypeX(x); //터치 좌표의 X 상대 비율을 구한다.
		type += pointToTypeY(y); //터치 좌표에 Y 상대 비율을 구한다.
		
		return type; //해당 좌표가 어디 구역인지 결과 리턴
	}
	
	private int pointToTypeX(int targetX) {
		// The integer division runs before ceil, so ceil has no effect. With width 720, x=500
		// gives 500/360+1 = 2, and x=720 gives 3, which is clamped to 2. The width must be at
		// least 2 or the division throws.
		int type = (int) Math.ceil(targetX/(getWidth()/2) + 1); //1~2까지
		
		if (type > 2) type = 2; //2를 넘어가면 2로 맞춤.
		else if (type < 1) type = 1; //1 밑으로 내려가면 1로 맞춤.
		
		return type;
	}
	
	private int pointToTypeY(int targetY) {
		// Same rule in thirds: with height 1200, y=850 gives 850/400+1 = 3. The height must be at
		// least 3.
		int type = (int) Math.ceil(targetY/(getHeight()/3) + 1); //1~3까지
		
		if (type > 3) type = 3;
		else if (type < 1) type = 1;
		
		return type;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) { //손을 땔 때, 끌어서 놓는게 아니라 손을 뗀 부분만 저장 된다. 궤적 검색은 없다.
			actionArea = actionAreaList.indexOf(pointToType((int)event.getX(), (int)event.getY()));
			// Set to -1 so the next fifth-frame tick moves to 0. That starts the action cut from
			// its first image and plays the hand sound once.
			currentFrame = -1;
		}
		return super.onTouchEvent(event);
	}
}
