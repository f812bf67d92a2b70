/*
 * Paints the idle frame once on a background thread: fills the view's surface with its background
 * color, draws a single icon scaled to a quarter of the view width and centred near the bottom,
 * where the listening animation puts its icons, then posts the frame.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

class ChordListenStopDraw implements Runnable {
    final ChordListenView view;

    ChordListenStopDraw(ChordListenView target) {
        view = target;
    }


    private void drawStop(Canvas canvas) {
        canvas.drawColor(view.colorBg);

        int mIconWH = view.getWidth()/4;

        canvas.drawBitmap(ChordListenView.resizeBitmap(BitmapFactory.decodeResource(view.context.getResources(), 2130837543), mIconWH, mIconWH), (view.getWidth()/2-mIconWH/2), view.getHeight()-mIconWH*1.3f, view.paint);

    }


    public void run() {

        Canvas canvas = null;

        try{
            canvas = view.holder.lockCanvas(null);
            drawStop(canvas);
            view.holder.unlockCanvasAndPost(canvas);
            // already posted, so it must not be unlocked again below
            canvas = null;
        }catch (Exception e){
        }finally {
            if (canvas != null)
                view.holder.unlockCanvasAndPost(canvas);
        }
    }

}
