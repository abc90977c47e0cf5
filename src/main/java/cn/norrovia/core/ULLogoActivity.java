/*
 * Splash screen that shows numbered logo images from the assets folder, each fading in, and then
 * launches the game activity named in the config. onCreate resolves that activity class first,
 * then onLoading shows image 1. Each animation end loads the next number, and the first image that
 * cannot be loaded hands off to mainThreadLooper, which starts the game and finishes this
 * activity.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.norrovia.utils.CPResourceUtil;

import java.io.InputStream;

public class ULLogoActivity extends Activity {
	private static String logoName = "";
	private ImageView logoImage = null;
	private static int imgNum = 0;
	private AlphaAnimation alphaAnimation = null;
	/**
	 * 要跳到下个界面的类对象
	 */
	private static Class<?> startActivity = null;
	/**
	 * Class name read from the main_activity config key; startActivity holds the resolved class.
	 */
	private static String gameActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化jump活动
		initStartActivity();
		//开始正常逻辑
		onLoading(savedInstanceState);
	}

	/**
	 * 初始化startActivity对象
	 */
	public void initStartActivity() {
		try {
			// If the key is missing or the class is not found, the exception is only printed and
			// startActivity keeps its previous value, which is null on first use.
			gameActivity = ULConfig.getConfigJsonObject().get("main_activity").asString();
			startActivity = Class.forName(gameActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onLoading(Bundle savedInstanceState) {
		logoName = "ul_logo";
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are looked up by name through CPResourceUtil.
		setContentView(CPResourceUtil.getLayoutId(ULLogoActivity.this, "logo"));
		logoImage = findViewById(CPResourceUtil.getId(this, "logo"));
		AssetManager am = getAssets();
		// Numbering starts at 1, so the first file tried is logos/ul_logo1.png.
		imgNum = 1;
		boolean result = setLogoImage(am, logoImage, logoName, imgNum);
		// With no first image the game starts at once and no animation runs.
		if (result == false) {
			mainThreadLooper();
		} else {
			// The first image fades from 10% to full opacity over 3300 ms. Later images reuse this
			// animation object at 2000 ms.
			alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(3300);
			logoImage.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The loop ends at the first missing number: with ul_logo1 and ul_logo2
					// present, image 1 shows for 3.3 s and image 2 for 2 s, then ul_logo3 fails
					// and the game starts.
					imgNum++;
					AssetManager am = getAssets();
					boolean result = setLogoImage(am, logoImage, logoName,
							imgNum);
					if (result == false) {
						mainThreadLooper();
					} else {
						alphaAnimation.setDuration(2000);
						logoImage.startAnimation(alphaAnimation);
					}
				}

			});
		}

	}

	public void mainThreadLooper() {
		// The launch is posted to the main looper, so the activity starts on the UI thread
		// whichever thread calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					ULLog.d("ul", "LogoActivity start game activity.");
					Intent intent = new Intent();
					intent.setClass(ULLogoActivity.this, startActivity);
					startActivity(intent);
					// Finishing removes the splash so Back does not return to it.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.post(r);
	}

	/**
	 * Returns false on any exception, including a missing asset or a stream that does not decode,
	 * since a null bitmap throws on getWidth.
	 */
	public boolean setLogoImage(AssetManager am, ImageView logoImage,
			String logoName, int imgNum) {
		boolean result = false;
		// The number is appended before the extension, so "ul_logo" with 2 becomes ul_logo2.png.
		logoName += (String.valueOf(imgNum) + ".png");
		try (InputStream is = am.open("logos" + "/" + logoName)) {
			Bitmap bmp = BitmapFactory.decodeStream(is);
			Matrix matrix = new Matrix();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = dm.heightPixels;
			int width = dm.widthPixels;
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			float scaleX = (float) width / bmpWidth;
			float scaleY = (float) height / bmpHeight;
			// The larger factor makes the image cover the whole screen and crops the overflow. A
			// 1080x1920 screen with a 540x1280 bitmap gives scaleX 2.0 and scaleY 1.5, so 2.0 is
			// used and the image becomes 1080x2560.
			float scale = ((scaleX>scaleY) ? scaleX : scaleY);
			matrix.postScale(scale, scale);
			Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
			logoImage.setImageBitmap(newBmp);
			result = true;
		} catch (Exception e) {

		}
		return result;
	}
}
