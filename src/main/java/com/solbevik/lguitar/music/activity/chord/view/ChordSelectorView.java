/*
 * Lets the user build a chord by tapping three columns, root notes, chord types and modifiers, and
 * after each tap asks ChordCreatorUtil for fingerings and ChordNamingConvention for a name.
 * drawMenu both paints the columns and rebuilds the hit rectangles that onTouchEvent tests, so
 * taps register only after a first draw. The selection lives in fields that encode the chosen row;
 * onTouchEvent converts them into the small values the helpers take and passes them the handler
 * from attachsercHandler.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.chord.ChordCreatorUtil;
import com.solbevik.lguitar.music.activity.chord.ChordDatabase;
import com.solbevik.lguitar.music.activity.chord.ChordNamingConvention;

import java.util.ArrayList;
import java.util.List;

public class ChordSelectorView extends View {

    private int chordTonic = 0;
    private int chordIndex = 0;
    /**
     * 0 means no extension; otherwise it holds the modifier row plus one, 1 to 3 for 9, 11 and 13.
     */
    private int alteration = 0;
    /**
     * plusMinus, add5, add9 and add11 each hold the modifier-column row of their chosen cell (3 or
     * 4, 6 or 7, 8 or 9, 10 or 11), or 0 for none; 0 is free because row 0 belongs to another
     * group.
     */
    private int plusMinus = 0;
    private boolean add = false;
    private int add5 = 0;
    private int add9 = 0;
    private int add11 = 0;

    /**
     * Set together with chordTonic by a root tap and passed to the helpers as the bass note.
     */
    private int bassTonic = 0;
    private boolean sharp = true;

    /**
     * Forms of the fields above handed to ChordCreatorUtil and ChordNamingConvention; only
     * onTouchEvent recomputes them.
     */
    private int alteration_s = 0;
    private int plusMinus_s = 0;
    private int add5_s = 0;
    private int add9_s = 0;
    private int add11_s = 0;

    private String chordNameString;

    private Context mb_context;
    private ChordListView chordView;
    private Handler sercHandler;



    /**
     * Hit rectangles, one per row of each column, filled by drawMenu and scanned by onTouchEvent;
     * list position equals row index.
     */
    private List<Rect> tonListRect = new ArrayList<>();
    private List<Rect> markListRect = new ArrayList<>();
    private List<Rect> otherListRect = new ArrayList<>();

    private int textPaddingLeft = 0;
    private int selColor = getResources().getColor(2131165193);
    private int lineColor = Color.rgb(205, 205, 205);
    private int paintColor = Color.rgb(55, 55, 55);

    /**
     * Labels for the chord-type column, read from the first 16 ChordDatabase entries when the view
     * is built; the tapped row becomes chordIndex.
     */
    final String[] chordInfo={
            ChordDatabase.get(0).getName(),
            ChordDatabase.get(1).getName(),
            ChordDatabase.get(2).getName(),
            ChordDatabase.get(3).getName(),
            ChordDatabase.get(4).getName(),
            ChordDatabase.get(5).getName(),
            ChordDatabase.get(6).getName(),
            ChordDatabase.get(7).getName(),
            ChordDatabase.get(8).getName(),
            ChordDatabase.get(9).getName(),
            ChordDatabase.get(10).getName(),
            ChordDatabase.get(11).getName(),
            ChordDatabase.get(12).getName(),
            ChordDatabase.get(13).getName(),
            ChordDatabase.get(14).getName(),
            ChordDatabase.get(15).getName()
    };

    /**
     * Modifier labels; the groups are rows 0-2, 3-4, 5, 6-7, 8-9 and 10-11, and both the touch and
     * highlight code rely on these positions.
     */
    final String[] note9_11_13={"9","11","13","+","-","Add","/5+","/5-","/9+","/9-","/11+","/11-"};
    private int width=0,height=0,paddingRight=4;

    public ChordSelectorView(Context context) {
        super(context);
        mb_context = context;
    }
    public ChordSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mb_context = context;
    }

    public void attachChordView(ChordListView view){
        chordView = view;
    }


    public void attachsercHandler(Handler handler){
        sercHandler = handler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is 80% of the width from windowsHW; height takes the size the parent offers.
        setMeasuredDimension((int)(windowsHW.getWidth()*0.8), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void drawMenu(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Cleared first so each list holds only this pass's rows and its positions stay equal to
        // row indexes.
        tonListRect.clear();
        markListRect.clear();
        otherListRect.clear();

        paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.LEFT);


        float hisX = 0.0f;
        for (int area = 0; area < 3; area++) {

            // Each column takes a third of the width; rows split the height by integer division,
            // e.g. a 960-pixel view gives 16 chord-type rows of 60 pixels, and paddingRight leaves
            // a 4-pixel gap before the next column.
            int width = getWidth() / 3;
            textPaddingLeft = width / 9;

            if (area==0){
                int height = getHeight() /GDF.Note12_En.length;

                paint.setTextSize(40);
                Paint.FontMetrics myfm = paint.getFontMetrics();
                float textHeight = (myfm.bottom - myfm.top);
                // hisX is the baseline offset added to a row's middle; column 2 sets neither text
                // size nor hisX, so it reuses the 30-pixel size and offset from column 1 and
                // depends on the columns being drawn in this order.
                hisX = this.height - (this.height - textHeight) / 2 - myfm.bottom;

                for (int i = 0; i < GDF.Note12_En.length; i++) {
                    int right = area * width + width-paddingRight;
                    int bottom = i * height + height;
                    Rect tmpRect = new Rect(area * width, i * height, right, bottom);
                    tonListRect.add(tmpRect);

                    paint.setColor(Color.rgb(224, 237, 240));
                    canvas.drawRect(tmpRect, paint);

                    // A selected cell is painted over in the highlight color and gets white text.
                    if (i == chordTonic) {
                        paint.setColor(selColor);
                        canvas.drawRect(tmpRect, paint);
                        paint.setColor(Color.WHITE);
                    }else {
                        paint.setColor(paintColor);
                    }
                    canvas.drawText(GDF.Note12_En[i], textPaddingLeft , i*height + hisX+height/2, paint);

                    paint.setColor(lineColor);
                    canvas.drawLine(area*width, i*height+height, area*width+width-paddingRight, i*height+height, paint);

                }
            }else if (area == 1) {
                int height = getHeight() / chordInfo.length;

                paint.setTextSize(30);
                Paint.FontMetrics myfm = paint.getFontMetrics();
                float textHeight = (myfm.bottom - myfm.top);
                hisX = this.height - (this.height - textHeight) / 2 - myfm.bottom;

                for (int i = 0; i < chordInfo.length; i++) {
                    int right = area * width + width-paddingRight;
                    int bottom = i * height + height;
                    Rect tmpRect = new Rect(area * width, i * height, right, bottom);
                    markListRect.add(tmpRect);

                    paint.setColor(Color.rgb(240, 236, 224));
                    canvas.drawRect(tmpRect, paint);

                    if (i == chordIndex) {
                        paint.setColor(selColor);
                        canvas.drawRect(tmpRect, paint);
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(paintColor);
                    }
                    canvas.drawText(chordInfo[i], textPaddingLeft + width, i*height + hisX+height/2, paint);

                    paint.setColor(lineColor);
                    canvas.drawLine(area*width, i*height+height, area*width+width-paddingRight, i*height+height, paint);

                }
            }else if(area==2){
                int height = getHeight() / note9_11_13.length;
                for (int i = 0; i < note9_11_13.length; i++) {
                    int right = area * width + width-paddingRight;
                    int bottom = i * height + height;
                    Rect tmpRect = new Rect(area * width, i * height, right, bottom);
                    otherListRect.add(tmpRect);

                    // Each modifier group gets its own tint so the groups read as separate.
                    if (i>=0&&i<=2){
                        paint.setColor(Color.rgb(240, 236, 224));
                        canvas.drawRect(tmpRect, paint);
                    }else if (i>=3&&i<=4){
                        paint.setColor(Color.rgb(224, 240, 230));
                        canvas.drawRect(tmpRect, paint);
                    }else if (i==5){
                        paint.setColor(Color.rgb(230, 230, 230));
                        canvas.drawRect(tmpRect, paint);
                    }else if (i>=6&&i<=7){
                        paint.setColor(Color.rgb(224, 237, 240));
                        canvas.drawRect(tmpRect, paint);
                    }else if (i>=8&&i<=9){
                        paint.setColor(Color.rgb(224, 226, 240));
                        canvas.drawRect(tmpRect, paint);
                    }else if(i>=10&&i<=11){
                        paint.setColor(Color.rgb(240, 224, 224));
                        canvas.drawRect(tmpRect, paint);
                    }

                    // A row lights up when it matches its group's stored value; the != 0 tests
                    // keep an empty group from lighting row 0, and alteration is stored one higher
                    // than its row, hence alteration-1.
                    if (i==alteration-1||(i==plusMinus&&plusMinus!=0)||(i==add5&&add5!=0)||(i==add9&&add9!=0)||(i==add11&&add11!=0)||(add&&i==5)){
                        paint.setColor(selColor);
                        canvas.drawRect(tmpRect, paint);
                        paint.setColor(Color.WHITE);
                    }else {
                        paint.setColor(paintColor);
                    }
                    canvas.drawText(note9_11_13[i], area*width+textPaddingLeft, i*height + hisX+height/2, paint);

                    paint.setColor(lineColor);
                    canvas.drawLine(area*width, i*height+height, area*width+width-paddingRight, i*height+height, paint);
                }
            }
        }
    }


    public boolean onTouchEvent(MotionEvent event) {
        // Acting on ACTION_UP works because returning true consumes ACTION_DOWN, which is what
        // delivers the rest of the gesture to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = 0;
            for (Rect everyRect : tonListRect) {
                if (everyRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // A root tap moves root and bass together, so after it the bass equals the
                    // root.
                    chordTonic = index;
                    bassTonic = index;
                }
                index++;
            }

            index = 0;
            for (Rect everyRect : markListRect) {
                if (everyRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    chordIndex = index;

                }
                index++;
            }

            index = 0;
            for (Rect everyRect : otherListRect) {
                if (everyRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // Tapping a group's selected cell clears the group and tapping another cell
                    // replaces it; e.g. with alteration 2 (11), tapping row 1 resets it to 0 and
                    // tapping row 2 makes it 3 (13).
                    if (index>=0&&index<=2){
                        if (alteration == index+1) {
                            alteration = 0;
                        }else {
                            alteration = index+1;
                        }
                    }else if (index>=3&&index<=4){
                        if (plusMinus == index) {
                            plusMinus = 0;
                        }else {
                            plusMinus = index;
                        }
                    }else if (index==5){
                        if (add) {
                            add = false;
                        }else {
                            add = true;
                        }
                    }else if (index>=6&&index<=7){
                        if (add5 == index) {
                            add5 = 0;
                        }else {
                            add5 = index;
                        }
                    }else if (index>=8&&index<=9){
                        if (add9 == index) {
                            add9 = 0;
                        }else {
                            add9 = index;
                        }
                    }else if (index>=10&&index<=11){
                        if (add11 == index) {
                            add11 = 0;
                        }else {
                            add11 = index;
                        }
                    }
                }
                index++;
            }

            invalidate();

            // map the selected row indexes to the values the chord helpers expect
            if (plusMinus>0){
                // Each stored row becomes 1 for the plus cell and 2 for the minus cell: plusMinus
                // 3 and 4 minus 2, add5 6 and 7 minus 5, add9 8 and 9 minus 7, add11 10 and 11
                // minus 9; 0 stays 0.
                plusMinus_s = plusMinus-2;
            }else {
                plusMinus_s = plusMinus;
            }

            if (add5>0){
                add5_s = add5-5;
            }else{
                add5_s = add5;
            }

            if (add9>0){
                add9_s = add9-7;
            }else{
                add9_s = add9;
            }

            if (add11>0){
                add11_s = add11-9;
            }else{
                add11_s = add11;
            }
            // Runs on every ACTION_UP, even one outside all cells, so the current selection is
            // requested and named again each time.
            ChordCreatorUtil.getChords_thread(GDF.tuning,
                    chordIndex, alteration, plusMinus_s, add, add5_s, add9_s, add11_s, bassTonic, chordTonic, sharp,sercHandler);

            ChordNamingConvention chordNamingConvention = new ChordNamingConvention();
            // bassTonic fills both the root and bass positions of the name, which getChordName
            // later returns.
            chordNameString = chordNamingConvention.createChordName(bassTonic, chordIndex, alteration, plusMinus_s, add,
                    add5_s,  add9_s,  add11_s, bassTonic, sharp);

        }

        return true;
    }

    protected void onDraw(Canvas canvas) {
        drawMenu(canvas);
    }

    /**
     * Requests fingerings and a name for the current selection without a tap; before any tap every
     * field is 0 or false, meaning root row 0, chord type 0 and no modifiers. It uses the stored
     * converted values, which only onTouchEvent updates.
     */
    public void setFristChord(){
        ChordCreatorUtil.getChords_thread(GDF.tuning,
                chordIndex, alteration, plusMinus_s, add, add5_s, add9_s, add11_s, bassTonic,
                chordTonic, sharp,sercHandler);

        ChordNamingConvention chordNamingConvention = new ChordNamingConvention();
        chordNameString = chordNamingConvention.createChordName(bassTonic, chordIndex, alteration, plusMinus_s, add,
                add5_s,  add9_s,  add11_s, bassTonic, sharp);
    }

    public String getChordName(){
        return chordNameString;
    }
}
