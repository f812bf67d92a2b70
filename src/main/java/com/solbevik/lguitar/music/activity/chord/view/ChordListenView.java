/*
 * Shows chord recognition on a translucent surface placed above other views: it owns a
 * ChordListener, toggles it on each touch-down, and hands drawing to a looping
 * ChordListenDrawThread while listening and to a one-shot ChordListenStopDraw otherwise. Those
 * runnables read the package-private holder, paint, context, colors and listener directly. As the
 * listener's delegate it turns each recognised chord into a ChordCreatorUtil request that is given
 * the handler from attachsercHandler.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbevik.lguitar.audioAnalyser.utils.Chord;
import com.solbevik.lguitar.audioAnalyser.utils.ChordListener;
import com.solbevik.lguitar.audioAnalyser.utils.ChordListenerDelegate;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.chord.ChordCreatorUtil;

public class ChordListenView extends SurfaceView
        implements SurfaceHolder.Callback,ChordListenerDelegate {
    private Handler sercHandler;
    SurfaceHolder holder;
    Paint paint;
    Context context;
    ChordListener chordListener;

    int colorBg = Color.rgb(240,236,224);
    int colorRecorder = Color.rgb(255,51,85);

    public ChordListenView(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        context = mcontext;

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        holder = this.getHolder();
        holder.addCallback(this);
        this.setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        chordListener = new ChordListener();
        chordListener.setDelegate(this);
    }

    /**
     * Scales to exactly the given size with filtering, e.g. 200x100 to 50x50 uses factors 0.25 and
     * 0.5; a zero target size returns the input unchanged, checked before the null test, and a
     * null input returns null.
     */
    public static Bitmap resizeBitmap(
            Bitmap target, int newWidth, int newHeight) {

        if (newWidth == 0 || newHeight == 0){
            return target;
        }
        if (target == null){
            return null;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width,
                ((float) newHeight) / height);
        Bitmap bmp = Bitmap.createBitmap(target, 0, 0, width,
                height, matrix, true);
        return bmp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is forced to 80% of the width reported by windowsHW, whatever the parent allows.
        setMeasuredDimension((int)(windowsHW.getWidth()*0.8),heightMeasureSpec);
    }

    public void attachsercHandler(Handler handler){
        sercHandler = handler;
    }


    public String getChordName(){
        return chordListener.getCurChordName();
    }



    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Paints the idle frame as soon as the surface exists, before any listening starts.
        initDraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopListen();
    }

    public void initDraw(){
        new Thread(new ChordListenStopDraw(this)).start();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (chordListener.isRunning()) {
                    stopListen();
                }else {
                    startListen();
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public void startListen(){
        // The guard keeps a second draw thread from starting while one is already looping.
        if (!chordListener.isRunning()) {
            chordListener.startListen();
            new Thread(new ChordListenDrawThread(this)).start();
        }
    }

    public void stopListen(){
        // After the stop, the draw thread sees isRunning false and exits, and the new thread
        // repaints the idle frame.
        if (chordListener.isRunning()) {
            chordListener.stopListen();
            new Thread(new ChordListenStopDraw(this)).start();
        }
    }


    @Override
    public void chordListenerChordChange(Chord ch,int posi) {
        Log.e("ChordListenView", "chordListenerChordChange" );
        // The recognised position fills the chord-type slot and ch.id%12 both root and bass, e.g.
        // an id of 14 gives 2; every modifier is off and the sharp flag is true, in the argument
        // order ChordSelectorView uses.
        ChordCreatorUtil.getChords_thread(GDF.tuning, posi, 0, 0, false, 0, 0, 0, ch.id%12, ch.id%12, true, sercHandler);
    }
}
