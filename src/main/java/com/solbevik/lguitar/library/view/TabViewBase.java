/*
 * Draws a guitar fretboard that subclasses can mark with finger dots. It fills the shared
 * coordinate arrays (fretX/tabPressX and stringY/tabPressY) and dotSize as it draws. With
 * type_show 1, onDraw builds a horizontal board once into a cached bitmap, sized from windowsHW,
 * and reuses that bitmap while offset stays positive. With type_show 2, drawVertical lays the
 * board out from the view's own size and re-caches it when that size changes. Helpers expose the
 * Bluetooth controller, the LED power values from the "guitarSetting" preferences, and binary
 * formatting.
 */
package com.solbevik.lguitar.library.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solbevik.lguitar.R;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.library.comm.AboutMenuInit;
import com.solbevik.lguitar.library.comm.Tools;
import com.solbevik.lguitar.library.comm.windowsHW;

public class TabViewBase extends View{


	private final double topMargin=10;
    /**
     * tabPressX refers to this same array object, so values written here are what subclasses read
     * through tabPressX. The same holds for stringY and tabPressY.
     */
    public float[] fretX= new float[25];
    public float[] stringY= new float[12];
    public Paint paint;
    /**
     * Zero until the horizontal board is built; once positive, it stops the board from being
     * rebuilt and also becomes dotSize.
     */
    public float offset;
    private Context context;
	private Bitmap bitmap;
	private Canvas canvas;
    private SocketApplication app;
    /** Centre of each fret 0..24 along the neck (x when horizontal, y when vertical). */
    protected float[] tabPressX = fretX;
    /** Position of each string across the neck, index 0 = 1st string when horizontal. */
    protected float[] tabPressY = stringY;
    /** Radius of a finger dot. */
    protected float dotSize;
    /** 1 = horizontal board (x = tabPressX, y = tabPressY[i]); 2 = vertical (x = tabPressY[5-i], y = tabPressX). */
    protected int type_show = 1;
    private Bitmap verticalBoard;

    public void setType_show(int type_show) {
        this.type_show = type_show;
        // requestLayout is needed because onMeasure sizes the two modes differently.
        requestLayout();
        invalidate();
    }
	
    protected TabViewBase(Context context) {
		super(context);
		this.offset=0;

        this.context = context;
        paint=new Paint();
        paint.setColor(Color.YELLOW);
        paint.setAntiAlias(true);
        // The application context must be a SocketApplication, or this cast throws
        // ClassCastException.
        app = (SocketApplication)context.getApplicationContext();
	}
    
    public TabViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.offset=0;
        this.context = context;
        paint=new Paint();
        paint.setColor(Color.YELLOW);
        paint.setAntiAlias(true);
        app = (SocketApplication)context.getApplicationContext();
        
        
    }
    
    
	/**
	 * Builds the horizontal board into the bitmap and canvas fields with the same steps as onDraw.
	 * It also sets offset, so after it runs onDraw reuses the result.
	 */
	private Bitmap drawFretboard() {

		int canvasW
        /** 琴面宽度,一般为手机屏幕宽度*/
                = 0;
		int canvasH
        /** 琴面高度,即canvasW*0.09*/
         = 0;
		

		if (!(offset > 0)) {
			canvasW = windowsHW.getWidth();
			canvasH = windowsHW.getTabViewH();

			bitmap = Bitmap.createBitmap(canvasW, canvasH,
					Bitmap.Config.ARGB_8888);
			
			Bitmap btm_;
			btm_ = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bg_tabview);
			btm_ = Tools.resizeBitmap(btm_, this.getWidth(), canvasH);

			/** 画布初始化 */
			canvas = new Canvas(bitmap);
			/** 画布背景 */
			canvas.drawBitmap(btm_, new Matrix(), paint);
			/** 画琴格 */
			paint.setStrokeWidth(3);
			float tmp;
			float x = (float) topMargin;
			float fx[] = new float[25];
			// Each fret's width is the remaining length divided by 17.817. For canvasW 1080,
			// remainLength starts at 1439.64, so fret 1 is 80.80 wide; fret 2 is (1439.64 - 80.80)
			// / 17.817 = 76.27 wide.
			double remainLength = canvasW * 1.333;
			for (int i = 0; i < 25; i++) {
				if (i == 0)
					tmp = 0;
				else {

					remainLength -= fx[i - 1];
					tmp = (float) (remainLength / 17.817);
				}
				fx[i] = tmp;
				/** 画出琴格 */
				paint.setColor(Color.argb(200, 0, 0, 0));
				// Fret i's line sits tmp right of the previous line. fretX[i] is the midpoint
				// between them, so fret 1 gets its line at 90.80 and its centre at 50.40, with
				// topMargin 10.
				canvas.drawLine(tmp + x, 0, tmp + x, canvasH, paint);
				paint.setColor(Color.argb(255, 0, 0, 0));
				/** 填充琴格位置 */
				fretX[i] = tmp / 2 + x;
				/** 品位标记点 */
				paint.setAntiAlias(true);
				// fx[1] is already set whenever a marker is drawn, because no marker is drawn at
				// fret 0. For fx[1] = 80.80, the radius is about 4.04.
				float r = (float) (fx[1]/5/4);
				if (i == 3 || i == 5 || i == 7 || i == 9 || i == 13 || i == 15
						|| i == 17 || i == 19) {
					// 第三、五、七、九、十三、十五、十七、十九
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb(150, 255, 255, 255));
					
					canvas.drawCircle(fretX[i],canvasH/2, r, paint);
					paint.setColor(Color.BLACK);
			
				} else if (i == 12 || i == 24) {
					// 两个12品
					paint.setColor(Color.argb(150, 255, 255, 255));
					canvas.drawCircle(fretX[i], (float) (fx[1]/5/2+topMargin), r, paint);
					canvas.drawCircle(fretX[i], (float) (fx[1]+topMargin-(fx[1]/5/2)), r, paint);
					paint.setColor(Color.BLACK);
				}
				paint.setAlpha(255);
				paint.setAntiAlias(false);
				
				x += fx[i];

			}
			// 画弦
			paint.setStrokeWidth(1);
			for (int i = 0; i < 12; i++) {
				if (i % 2 == 1) {
					 
					// Only the odd i from 1 to 11 draw, which gives six strings at 1/12, 3/12 ...
					// 11/12 of the tab height, using integer division. For a height of 97 they
					// fall at 8, 24, 40, 56, 72 and 88, stored in stringY[0..5].
					int startYL1 =(windowsHW.getTabViewH()*i/12);
					canvas.drawLine(0, startYL1, canvasW, startYL1, paint);
					stringY[i / 2] = startYL1;
				}
			}
			// fx[1]/10 - 2, about 6.08 for fx[1] = 80.80. A board too narrow to make this positive
			// is rebuilt on every call.
			offset = (float) (fx[1]/5/2-2);

		}
		return bitmap;

	}


	private static String toPaddedBinary(int value, int bitLength) {
		StringBuilder binary = new StringBuilder(Integer.toBinaryString(value));
		// Pads with leading zeros only; a longer result, such as the 32 digits of a negative
		// value, is returned unchanged.
		while (binary.length() < bitLength) {
			binary.insert(0, "0");
		}
		return binary.toString();
	}

	private static String toHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a signed byte into 0..255, and single digits get a leading
			// zero. {0x0A, (byte) 0xFF} gives "0AFF".
			String temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length() == 1) {
				temp = '0' + temp;
			}
			result = result + temp.toUpperCase();
		}
		return result;
	}

	private int getFvValue() {
		SharedPreferences sp = context.getSharedPreferences("guitarSetting", Context.MODE_PRIVATE);
		// Each stored step lowers the value by 4 from 127. A stored 10 gives 87.
		int vb = 127-(sp.getInt(AboutMenuInit.fvPower, AboutMenuInit.fvPowerDefault))*4;
		return vb;
	}
	private int getBvValue() {
		SharedPreferences sp = context.getSharedPreferences("guitarSetting", Context.MODE_PRIVATE);
		int vb = 127-(sp.getInt(AboutMenuInit.bvPower, AboutMenuInit.bvPowerDefault))*4;
		return vb;
	}


	private Paint getPaint() {
		return paint;
	}
	private BlueToothCrlt getBluetooth(){
		//蓝牙对象获取
		return app.getBtc();
	}

	/** value as a binary string of at least bits digits ("0000101" for 5, 7). */
	protected String DecTobin(int value, int bits) {
		return toPaddedBinary(value, bits);
	}

	/** LED brightness bits of the chord/scale notes ("bv") and of the fretted notes ("fv"), from the guitar settings. */
	protected int getBvPower() {
		return getBvValue();
	}

	protected int getFvPower() {
		return getFvValue();
	}

	/** The connected guitar, or null. */
	protected BlueToothCrlt getBTC() {
		return getBluetooth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Vertical mode skips the cached horizontal bitmap entirely and also skips setting dotSize
		// from offset.
		if (type_show == 2) {
			drawVertical(canvas);
			return;
		}
		
		
		int canvasW
        /** 琴面宽度,一般为手机屏幕宽度*/
                = 0;
		int canvasH
        /** 琴面高度,即canvasW*0.09*/
         = 0;
		

		// The board is built only while offset is not positive. windowsHW.instance must have run
		// first, or the width and tab height are still 0.
		if (!(offset > 0)) {
			canvasW = windowsHW.getWidth();
			canvasH = windowsHW.getTabViewH();
			bitmap = Bitmap.createBitmap(canvasW, canvasH,
					Bitmap.Config.ARGB_8888);
			 
			Bitmap btm_;
			btm_ = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bg_tabview);
			// The background is scaled to the view's measured width, while the bitmap uses the
			// display width.
			btm_ = Tools.resizeBitmap(btm_, this.getWidth(), canvasH);

			/** 画布初始化 */
			this.canvas = new Canvas(bitmap);
			/** 画布背景 */
			this.canvas.drawBitmap(btm_, new Matrix(), paint);
			/** 画琴格 */
			paint.setStrokeWidth(3);
			float tmp;
			float x = (float) topMargin;
			float fx[] = new float[25];
			double remainLength = canvasW * 1.333;
			for (int i = 0; i < 25; i++) {
				if (i == 0)
					tmp = 0;
				else {

					remainLength -= fx[i - 1];
					tmp = (float) (remainLength / 17.817);
				}
				fx[i] = tmp;
				/** 画出琴格 */
				paint.setColor(Color.argb(200, 0, 0, 0));
				this.canvas.drawLine(tmp + x, 0, tmp + x, canvasH, paint);
				paint.setColor(Color.argb(255, 0, 0, 0));
				/** 填充琴格位置 */
				fretX[i] = tmp / 2 + x;
				/** 品位标记点 */
				paint.setAntiAlias(true);
				float r = (float) (fx[1]/5/4);
				if (i == 3 || i == 5 || i == 7 || i == 9 || i == 13 || i == 15
						|| i == 17 || i == 19) {
					// 第三、五、七、九、十三、十五、十七、十九
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb(150, 255, 255, 255));
					
					this.canvas.drawCircle(fretX[i],canvasH/2, r, paint);
					paint.setColor(Color.BLACK);
			
				} else if (i == 12 || i == 24) {
					// 两个12品
					paint.setColor(Color.argb(150, 255, 255, 255));
					this.canvas.drawCircle(fretX[i], (float) (fx[1]/5/2+topMargin), r, paint);
					this.canvas.drawCircle(fretX[i], (float) (fx[1]+topMargin-(fx[1]/5/2)), r, paint);
					paint.setColor(Color.BLACK);
				}
				paint.setAlpha(255);
				paint.setAntiAlias(false);
				
				x += fx[i];

			}
			// 画弦
			paint.setStrokeWidth(1);
			for (int i = 0; i < 12; i++) {
				if (i % 2 == 1) {
					 
					int startYL1 =(windowsHW.getTabViewH()*i/12);
					this.canvas.drawLine(0, startYL1, canvasW, startYL1, paint);
					stringY[i / 2] = startYL1;
				}
			}
			offset = (float) (fx[1]/5/2-2);

		}
		// The horizontal dot radius equals offset, which derives from the first fret's width.
		dotSize = offset;
		canvas.drawBitmap(bitmap, new Matrix() , null);
		}

	/**
	 * The vertical board: nut at the top, frets 0..24 in equal rows down the view, the 6th string
	 * on the left. Fills tabPressX (row centres), tabPressY (string x, 1st string last) and dotSize.
	 */
	private void drawVertical(Canvas canvas) {
		// Layout comes from the view's own size, so a zero size during the first layout draws
		// nothing and leaves the arrays untouched.
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// For w = 600 and h = 2500: row = 100 and gap = 100, so string centres are 50, 150 ...
		// 550, fret k is centred at 100k + 50, and dotSize is 35.
		float row = h / 25f;
		float gap = w / 6f;
		for (int i = 0; i < 6; i++) {
			// stringY[0] is the leftmost string; by the type_show note, string i is drawn at
			// tabPressY[5 - i].
			stringY[i] = gap * i + gap / 2;
		}
		for (int k = 0; k < 25; k++) {
			fretX[k] = row * k + row / 2;
		}
		dotSize = Math.min(row, gap) * 0.35f;
		// The arrays and dotSize above are recomputed on every draw; only the board bitmap is
		// cached, and it is rebuilt when the view size changes.
		if (verticalBoard == null || verticalBoard.getWidth() != w || verticalBoard.getHeight() != h) {
			verticalBoard = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas board = new Canvas(verticalBoard);
			Bitmap wood = Tools.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_tabview), w, h);
			if (wood != null) {
				board.drawBitmap(wood, 0, 0, null);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(150, 255, 255, 255));
			for (int k = 3; k < 25; k++) {
				// Inlays are centred horizontally on the listed rows, with radius dotSize / 2.
				if (k == 3 || k == 5 || k == 7 || k == 9 || k == 12 || k == 15 || k == 17 || k == 19 || k == 21 || k == 24) {
					board.drawCircle(w / 2f, fretX[k], dotSize / 2, paint);
				}
			}
			paint.setColor(Color.BLACK);
			for (int k = 1; k <= 25; k++) {
				// Row boundaries are drawn at row * k. k = 1 is the thick nut, which leaves row 0
				// above it for open strings.
				paint.setStrokeWidth(k == 1 ? 6 : 2);
				board.drawLine(stringY[0], row * k, stringY[5], row * k, paint);
			}
			paint.setStrokeWidth(1);
			for (int i = 0; i < 6; i++) {
				// Strings run from the nut down to the bottom edge.
				board.drawLine(stringY[i], row, stringY[i], h, paint);
			}
		}
		canvas.drawBitmap(verticalBoard, 0, 0, null);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Vertical mode keeps the size the parent's specs give; horizontal mode forces the height
		// to windowsHW.getTabViewH().
		if (type_show == 2) {
			return;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),windowsHW.getTabViewH());  
	}

	
}
