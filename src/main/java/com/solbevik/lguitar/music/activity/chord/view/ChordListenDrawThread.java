/*
 * Animates the listening screen on a background thread: each pass locks the owning view's surface
 * and paints the current chord name, a confidence bar with the previous chord name on it, and one
 * of two alternating icons, then posts the frame and sleeps 50 ms. It draws with the colors,
 * paint, holder and chord listener the view exposes. It loops only while that listener reports
 * running, so stopping the listener ends it after the current frame.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class ChordListenDrawThread implements Runnable {
    final ChordListenView view;
    /**
     * Right edge in pixels of the dark bar as drawn last frame; it starts at 0, so the bar grows
     * in from the left.
     */
    private int nowRight;

    private int nowTop;

    ChordListenDrawThread(ChordListenView target) {
        view = target;
        nowTop = 0;
    }

    private void drawChord(Canvas canvas,int mSize) {
        canvas.drawColor(view.colorBg);

        view.paint.setTextAlign(Paint.Align.CENTER);
        view.paint.setTextSize(view.getWidth()/6);
        view.paint.setColor(view.colorRecorder);
        canvas.drawText(view.chordListener.getCurChordName(),  view.getWidth() / 2*0.97f, view.getHeight() / 2, view.paint);

        // ease the confidence bar towards its new length
        int oldRight = nowRight;
        int newRight = (int)(view.getWidth()*view.chordListener.getChordPossible());
        // Closes 30% of the remaining gap per frame and truncates; e.g. heading from 0 toward 600
        // it draws 180, then 306, then 394.
        nowRight =  (int)(oldRight+(newRight-oldRight)*0.3);
        if (nowRight>view.getWidth()) nowRight=view.getWidth();

        // The bar is a top strip one sixth of the width tall, and the same value is the text size
        // of the previous chord name drawn on it.
        int baih = view.getWidth()/6;
        view.paint.setColor(Color.rgb(200 , 196, 184));
        canvas.drawRect(new Rect(0, 0, view.getWidth(), baih), view.paint);
        view.paint.setColor(Color.rgb(44 , 44, 44));
        canvas.drawRect(new Rect(0, 0, nowRight, baih), view.paint);

        view.paint.setTextSize(baih);
        view.paint.setColor(Color.WHITE);
        canvas.drawText(view.chordListener.getPrvChordName(),  view.getWidth() / 2*0.95f, baih*0.9f, view.paint);

    }

    @Override
    public void run() {

        int mIconWH = view.getWidth()/4;
        // Both icons are decoded and scaled once, before the loop, to a square a quarter of the
        // view width.
        Bitmap mBitmap = ChordListenView.resizeBitmap(BitmapFactory.decodeResource(view.context.getResources(), 2130837544), mIconWH, mIconWH);
        Bitmap mBitmap2 = ChordListenView.resizeBitmap(BitmapFactory.decodeResource(view.context.getResources(), 2130837545), mIconWH, mIconWH);

        int mCnt = 0;

        while (view.chordListener.isRunning()) {
            Canvas canvas = null;
            try {
                canvas = view.holder.lockCanvas(null);
                drawChord(canvas,mIconWH);

                // mCnt cycles 0 to 21, so the first icon shows for counts 10 to 19 and the second
                // for the other twelve, a blink every 22 frames.
                if (mCnt/10==1){
                    canvas.drawBitmap(mBitmap, (view.getWidth()/2-mIconWH/2), view.getHeight()-mIconWH*1.3f, view.paint);
                }else {
                    canvas.drawBitmap(mBitmap2, (view.getWidth()/2-mIconWH/2), view.getHeight()-mIconWH*1.3f, view.paint);
                }
                if (mCnt>20){
                    mCnt = 0;
                }else {
                    mCnt ++ ;
                }


                try {
                    view.holder.unlockCanvasAndPost(canvas);
                    // already posted, so it must not be unlocked again below
                    canvas = null;
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            } finally {
                // Unlocks a canvas that was locked but never posted because drawing threw.
                if (canvas != null)
                    view.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

}
