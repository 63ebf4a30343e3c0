/*
 * Shows a "no signal" or "not supported" bitmap with centered text on a transparent surface
 * layered above other content. When the surface is created, a background thread calls draw() in a
 * loop while mIsDrawing is true. Hiding the view or destroying the surface clears that flag and
 * ends the loop. Constant.NO_SIGNAL_MODE picks the placement: fixed at stillX/stillY, drifting by
 * SMOOTH_AMPLITUDE per frame and bouncing off the screen edges, or stepping JUMP_AMPLITUDE after a
 * one-second sleep. beforStart refreshes the text and its size from SigStat and the locale each
 * time the view becomes visible.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.os.Handler;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.util.Constant;

import java.util.Locale;

public class NoSignalView extends SurfaceView implements SurfaceHolder.Callback,
	 Runnable {

	private SurfaceHolder mHolder;
	private boolean mIsDrawing;
	private Canvas mCanvas;
	private Paint mPaint;
	private Context mContext;
	private String textContent;
	/**
	 * Static, so it is shared by every instance; init recycles any earlier bitmap before decoding
	 * a new one.
	 */
	private static Bitmap backGround;

	private float backGroundWidth;
	private float backGroundHeight;
	private float screenWidth;
	private float screenHeight;
	/**
	 * Per-frame step added to moveX/moveY; its sign flips on each bounce, and it stays 0 in still
	 * mode.
	 */
	private float decX;
	private float decY;
	/**
	 * Current top-left of the drawn bitmap; in still mode the pair 0,0 means "not placed yet".
	 */
	private float moveX = 0;
	private float moveY = 0;
	private float stillX = 725;
	private float stillY = 469;
	private int mTextSize;
	private NoSignalView mySelf = this;
	public static final String TAG = "NoSignalView";
	public static final int STILL = 0x00;
	public static final int GET_FRAME = 0x01;
	int frameCount = 0;
	private float SMOOTH_AMPLITUDE = 1;
	private float JUMP_AMPLITUDE = 90;
	/**
	 * STILL repositions the view through layout margins; GET_FRAME logs and resets the frames
	 * counted since its last run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STILL:
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.setMargins(766, 469, 0, 0);
				mySelf.setLayoutParams(lp2);
				break;
			case GET_FRAME:
				Log.i(TAG, "xxxxxxxxxxxxxx frameCount = " + frameCount);
				frameCount = 0;
				// Reposts itself, so once GET_FRAME is sent it repeats every 1000 ms.
				handler.sendEmptyMessageDelayed(GET_FRAME, 1000);
				break;
			}
		};
	};

	// 1: no signal, 2: signal not supported
	private int SigStat = 1;

	/**
	 * mContext must be set before init, which reads the window manager through it.
	 */
	public NoSignalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initSurcefaceView();
		init();
	}

	private void initSurcefaceView() {
		mHolder = this.getHolder();
		// A transparent format lets the cleared areas of each frame show whatever lies beneath the
		// surface.
		mHolder.setFormat(PixelFormat.TRANSPARENT);
		if (mHolder != null) {
			Log.i(TAG, "xxxxxxxxxxxx No Signal surfaceHodler不为空");
		}
		mHolder.addCallback(this);
		this.setZOrderOnTop(true);
		this.setZOrderMediaOverlay(true);
		this.setKeepScreenOn(true);
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setDither(true);
		// mTextSize is still 0 here; beforStart, called below, sets the real size.
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(Color.WHITE);

		if (backGround != null) {
			backGround.recycle();
		}
		// decode the background with the configured sample size
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Subsampling shrinks the decode, e.g. a value of 2 yields half the width and half the
		// height; the sizes read below are these decoded sizes.
		opts.inSampleSize = (int) (getResources().getDimension(
				R.dimen.no_signal_image_in_sample_size));
		opts.inJustDecodeBounds = false;
		backGround = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.no_signal_text, opts);

		backGroundWidth = backGround.getWidth();
		backGroundHeight = backGround.getHeight();

		/* obtain the screen size from the window manager */
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// These screen bounds are the edges that the smooth and jump movements bounce between.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		beforStart();
		Log.i(TAG, "xxxxxxxxxxxxxx screenWidth = " + screenWidth);
		Log.i(TAG, "xxxxxxxxxxxxxx screenHeight = " + screenHeight);
		Log.i("", "xxxxxxxxxxxx init");
		// STAY and any unrecognized mode leave decX/decY at 0, so the bitmap never moves.
		if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_STAY)) {
			Log.i("", "xxxxxxxxxxxx NO_SIGNAL_STAY");
		} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_SMOOTH)) {
			decX = SMOOTH_AMPLITUDE;
			decY = SMOOTH_AMPLITUDE;
			Log.i("", "xxxxxxxxxxxx NO_SIGNAL_SMOOTH");
		} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_JUMP)) {
			decX = JUMP_AMPLITUDE;
			decY = JUMP_AMPLITUDE;
			Log.i("", "xxxxxxxxxxxx NO_SIGNAL_JUMP");
		} else {
			Log.i("", "xxxxxxxxxxxx default NO_SIGNAL_STAY");
		}
	}

	/**
	 * Called from init and on every VISIBLE, so a language or signal-status change takes effect
	 * the next time the view is shown.
	 */
	public void beforStart() {
		mTextSize = getTextSizeByLanguage(mContext);
		mPaint.setTextSize(mTextSize);
		Log.i(TAG, "xxxxxxxxxxxxxxx No Signal TextSize = " + mTextSize);
		/* choose the tip according to the signal status */
		if (SigStat == 2) {
			textContent = getResources().getString(R.string.no_support);
		} else {
			textContent = getResources().getString(R.string.no_signal);
		}
	}

	public void setSignalStatus(int state) {
		SigStat = state;
	}

	public void setShowOrHint(boolean showFlag) {
		Log.d(NoSignalView.class.getSimpleName(), "setShowOrHint setShowOrHint:"
				+ showFlag);
		// The status is read before setVisibility, so that beforStart, which setVisibility calls,
		// picks the matching text.
		SigStat = SourceManagerInterface.getSignalStatus();
		if (showFlag) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(GONE);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Any non-visible value stops the render loop after its current frame; a new loop starts
		// only from surfaceCreated.
		if (visibility == View.VISIBLE) {
			beforStart();
			Log.i(TAG, "xxxxxxxxxxxxxx VISIBLE");
		} else {
			mIsDrawing = false;
			Log.i(TAG, "xxxxxxxxxxxxxx INVISIBLE");
		}
		super.setVisibility(visibility);
	}

	/**
	 * The loop has no delay of its own; only jump mode sleeps inside draw.
	 */
	public void run() {
		while (mIsDrawing) {
			draw();
		}
	}

	private void draw() {
		// While this system property is "true", the frame is skipped before the canvas is locked,
		// so nothing is posted.
		if(SystemProperties.get("persist.sys.xbhnote.lock","false").equals("true")) {
			return;
		}
		try {
			begin = System.currentTimeMillis();
			frameCount++;
			// If lockCanvas returns null, the drawing calls below throw, the catch drops the
			// frame, and finally skips the unlock.
			mCanvas = mHolder.lockCanvas();
			// Wiping the whole canvas each frame keeps the previous position from leaving a trail.
			ClearScreen(mPaint, mCanvas);
			// Rechecked because the flag may have been cleared on the UI thread while this thread
			// waited for the canvas.
			if (mIsDrawing) {
				if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_STAY)) {
					// the first frame starts at the still position
					if (moveX == 0 && moveY == 0) {
						moveX = stillX;
						moveY = stillY;
					}
					// the limitation of the paint area
					mCanvas.clipRect(moveX, moveY, moveX + backGroundWidth,
							moveY + backGroundHeight, Region.Op.REPLACE);
					// draw Bitmap
					mCanvas.drawBitmap(backGround, stillX, stillY, mPaint);
				} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_SMOOTH)) {
					locationCalculateForSmooth();
					// the limitation of the paint area
					mCanvas.clipRect(moveX, moveY, moveX + backGroundWidth,
							moveY + backGroundHeight, Region.Op.REPLACE);
					// draw Bitmap
					mCanvas.drawBitmap(backGround, moveX, moveY, mPaint);
				} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_JUMP)) {
					// The thread sleeps with the canvas locked, so each jump position stays on
					// screen for about a second.
					Thread.sleep(1000);
					locationCalculateForJUMP();
					// draw Bitmap
					mCanvas.drawBitmap(backGround, moveX, moveY, mPaint);
				} else {
					// the first frame starts at the still position
					if (moveX == 0 && moveY == 0) {
						moveX = stillX;
						moveY = stillY;
					}
					mCanvas.clipRect(moveX, moveY, moveX + backGroundWidth,
							moveY + backGroundHeight, Region.Op.REPLACE);
					mCanvas.drawBitmap(backGround, stillX, stillY, mPaint);
				}
			}
			// off-center text
			FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
			// top is negative and bottom positive, e.g. top -47 and bottom 13 give -60; then
			// -baseline/4 = +15 moves the text baseline 15 px below the bitmap's center.
			int baseline = fontMetrics.top - fontMetrics.bottom;

			if (mIsDrawing) {
				if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_STAY)) {
					mCanvas.drawText(textContent, stillX + backGroundWidth / 2,
							stillY + backGroundHeight / 2 - baseline / 4,
							mPaint);
				} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_SMOOTH)) {
					mCanvas.drawText(textContent, moveX + backGroundWidth / 2,
							moveY + backGroundHeight / 2 - baseline / 4, mPaint);
				} else if (Constant.NO_SIGNAL_MODE.equals(Constant.NO_SIGNAL_JUMP)) {
					mCanvas.drawText(textContent, moveX + backGroundWidth / 2,
							moveY + backGroundHeight / 2 - baseline / 4, mPaint);
				} else {
					mCanvas.drawText(textContent, stillX + backGroundWidth / 2,
							stillY + backGroundHeight / 2 - baseline / 4,
							mPaint);
				}
			}
		} catch (Exception e) {
			return;
		} finally {
			if (mCanvas != null) {
				mHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

	/**
	 * CLEAR erases every pixel to transparent; switching back to SRC makes the later bitmap and
	 * text replace pixels rather than blend.
	 */
	private synchronized void ClearScreen(Paint paint, Canvas canvas) {
		if (paint == null || canvas == null) {
			return;
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	/**
	 * Steps first, then reverses the direction once an edge is reached. With a 1920-wide screen
	 * and a 400-wide bitmap, decX becomes -1 when moveX reaches 1520.
	 */
	private void locationCalculateForSmooth() {
		this.moveX += decX;
		this.moveY += decY;
		if ((moveX + backGroundWidth >= (screenWidth)) || (moveX < 0)) {
			decX = -decX;
		}
		if ((moveY + backGroundHeight >= (screenHeight)) || (moveY < 0)) {
			decY = -decY;
		}
	}
	long begin = 0;

	/**
	 * Steps by the amplitude, then snaps to an edge that is closer than one step, so the bitmap
	 * lands exactly on the border before turning. For example, with a screen width of 1920 and a
	 * bitmap width of 400, moveX 1450 gives restX 70 < 90, so moveX becomes 1520 and decX flips to
	 * -90. On the way back, moveX 50 is below |decX|, so it is set to 0 and the direction flips
	 * again.
	 */
	public void locationCalculateForJUMP() {
		this.moveX += decX;
		this.moveY += decY;

		float restX = screenWidth - (moveX + backGroundWidth);
		// When decX is negative, this test is never true, so only the left-edge clamp applies.
		if (Math.abs(restX) < decX) {
			moveX += restX;
		} else if (moveX < Math.abs(decX)) {
			moveX = 0;
		}
		if ((moveX + backGroundWidth >= (screenWidth)) || (moveX <= 0)) {
			decX = -decX;
		}
		float restY = screenHeight - (moveY + backGroundHeight);
		if (Math.abs(restY) < decY) {
			moveY += restY;
		} else if (moveY < Math.abs(decY)) {
			moveY = 0;
		}
		if ((moveY + backGroundHeight >= (screenHeight)) || (moveY <= 0)) {
			decY = -decY;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.i(TAG, "xxxxxxxxxxxx No Signal surfaceCreated");
		// The flag is set before the thread starts so that run enters its loop.
		mIsDrawing = true;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The render thread exits after finishing its current frame.
		mIsDrawing = false;
		Log.i(TAG, "xxxxxxxxxxxx No Signal surfaceDestroyed");
	}

	/**
	 * Returns the per-language dimension truncated to whole pixels, or 50 for any language not
	 * listed. "in" and "iw" are the codes that Locale.getLanguage reports for Indonesian and
	 * Hebrew.
	 */
	private int getTextSizeByLanguage(Context context) {
		/* default text size */
		float length = 50;
		Resources resources = context.getResources();
		Locale local = context.getResources().getConfiguration().locale;
		String languageCode = local.getLanguage();
		if (languageCode.equals("zh")) {// 中文
			length = resources.getDimension(R.dimen.no_signal_length_Chinese);
		} else if (languageCode.equals("en")) {// 英文
			length = resources.getDimension(R.dimen.no_signal_length_English);
		} else if (languageCode.equals("ar")) {// 阿拉伯文
			length = resources.getDimension(R.dimen.no_signal_length_Arabic);
		} else if (languageCode.equals("vi")) {// 越南语
			length = resources
					.getDimension(R.dimen.no_signal_length_Vietnamese);
		} else if (languageCode.equals("tr")) {// 土耳其语
			length = resources.getDimension(R.dimen.no_signal_length_Turkish);
		} else if (languageCode.equals("ru")) {// 俄语
			length = resources.getDimension(R.dimen.no_signal_length_Russian);
		} else if (languageCode.equals("fr")) {// 法语
			length = resources.getDimension(R.dimen.no_signal_length_French);
		} else if (languageCode.equals("de")) {// 德语
			length = resources.getDimension(R.dimen.no_signal_length_German);
		} else if (languageCode.equals("es")) {// 西班牙语
			length = resources.getDimension(R.dimen.no_signal_length_Spanish);
		} else if (languageCode.equals("pt")) {// 葡萄牙语
			length = resources
					.getDimension(R.dimen.no_signal_length_Portuguese);
		} else if (languageCode.equals("it")) {// 意大利语
			length = resources.getDimension(R.dimen.no_signal_length_Italian);
		} else if (languageCode.equals("ro")) {// 罗马尼亚语
			length = resources.getDimension(R.dimen.no_signal_length_Romanian);
		} else if (languageCode.equals("uk")) {// 乌克兰语
			length = resources.getDimension(R.dimen.no_signal_length_Ukrainian);
		} else if (languageCode.equals("th")) {// 泰语
			length = resources.getDimension(R.dimen.no_signal_length_Thai);
		} else if (languageCode.equals("in")) {// 印尼语
			length = resources
					.getDimension(R.dimen.no_signal_length_Indonesian);
		} else if (languageCode.equals("iw")) {// 希伯来语
			length = resources.getDimension(R.dimen.no_signal_length_Hebrew);
		} else if (languageCode.equals("fa")) {// 波斯语
			length = resources.getDimension(R.dimen.no_signal_length_Persian);
		} else if (languageCode.equals("ko")) {// 韩语
			length = resources.getDimension(R.dimen.no_signal_length_Korean);
		}

		return (int) length;
	}

}
