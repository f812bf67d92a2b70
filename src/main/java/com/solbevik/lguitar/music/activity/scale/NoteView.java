/*
 * Draws a two-row strip for the selected scale, a top row of numbered degree boxes and a lower row
 * of note-name boxes, and turns taps on them into MIDI note-on and note-off calls through
 * midiListener. drawScale sets the key offset and scale index that every pitch and layout
 * calculation reads from ScaleDataBase. setMainHandle and setMidiListener must come before touches
 * or playback, since those paths call mainHandler and midiListener directly. playScale and
 * playSong run on their own threads, sharing the static flags and the click indices with the UI
 * thread and asking for redraws through keyHandler. Each played pitch is written to
 * TabView.nowNote and announced to the main handler with a PlayChord message.
 */
package com.solbevik.lguitar.music.activity.scale;

import com.solbevik.lguitar.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvidex.synthesizer.core.midi.MidiListener;

import java.util.ArrayList;
import java.util.List;

public class NoteView extends View {
    /**
     * Static, so shared by every NoteView and read by the playback threads; while true,
     * onTouchEvent ignores all input.
     */
    public static boolean Playing = false;
    //是否正在自动播放
    public static boolean PlayingSong = false;
    //是否是自动播放和弦进行
    public static boolean PlayingScale = false;
    //是否是自动播放音阶
    private int Padding = 20;
    //view距离屏幕的边距
    private int NoteBGColor = Color.rgb(239, 239, 239);
    //音符框背景色
    private int NoteClickColor = getResources().getColor(
            R.color.dark);
    //点击后的颜色
    private int NoteTextColor = Color.rgb(70, 70, 70);
    //文字颜色
    private int NoteWidth;
    //每个音的宽度
    private List<String> listNoteName;
    //音名列表
    private List<Rect> noteListRect = new ArrayList<Rect>();
    //音阶的每个音占的区域
    private List<Rect> chordListRect = new ArrayList<Rect>();
    //音阶的音级占的区域
    Handler mainHandler;
    //回调音符栏
    int nowNoteClick = -1;
    //当前被点击的音, 主音级为0
    int nowChordClick = -1;
    //当前被点击的音级
    int nowSongStep = -1;
    /**
     * The only message code keyHandler acts on; the worker threads send it so that invalidate runs
     * on the thread that made the view.
     */
    int MSGPlay = 1;
    /**
     * Added to a semitone offset and nowSignature to give a MIDI pitch, so offset 0 with signature
     * 0 sounds at 48.
     */
    int baseNote = 48;
    //最低的音
    int nowSignature;
    //当前的调号
    int nowScale_id;
    //当前选中的音阶
    MidiListener midiListener;
    private Paint paint = new Paint();

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // A Handler built without arguments binds to the looper of the constructing thread, so the
        // playback threads post MSGPlay here instead of calling invalidate themselves.
        keyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSGPlay)
                    invalidate();
            }
        };
    }

    /**
     * Finds the semitone of the given 1-based degree, collects five consecutive scale notes from
     * there and keeps the 1st, 3rd and 5th, a triad stacked in scale thirds. With note12
     * {1,0,1,0,1,1,0,1,0,1,0,1} and level 2 the degree sits at semitone 2, the five notes are
     * 2,4,5,7,9 and the result is {2,5,9}.
     */
    private int[] getChordStep(int level) {//根据音级，获取对应调的三个音
        // Levels above the note count wrap, so 8 becomes 1 in a 7-note scale; an exact multiple
        // keeps its value, so 7 stays 7 there.
        int rest = level % ScaleDataBase.Data[nowScale_id].getNoteCount();
        if (rest != 0)//余数为0时保留原音级
            level = rest;
        int[] sel = new int[5];
        ScaleInfo tScale = ScaleDataBase.Data[nowScale_id];
        int j = 1;//下一个音是音阶中的第j个音
        int i = 0;//该音级所在的半音位置
        for (i = 0; i < 12; i++) {
            if (tScale.note12[i] == 1)
                if (j++ == level)
                    break;
        }
        // Reached when no degree matched, for example level 0, since j starts at 1; j-1 then
        // equals the note count and is used as the starting semitone.
        if (i == 12)//找不到该音级时，从音阶的音数处开始
            i = j - 1;
        j = 0;
        // i wraps modulo 12 to index note12 while k keeps counting, so notes past the octave come
        // out as 12 or more: level 7 in the array above gives {11,14,17}.
        int k = i;
        while (j < 5) {
            if (tScale.note12[i] == 1) {
                sel[j] = k;
                j++;
            }
            i++;
            k++;
            i %= 12;
        }
        return new int[]{sel[0], sel[2], sel[4]};
    }

    /**
     * Clears both highlights and sends midiListener.noteOff for all 128 pitch numbers, so no earlier
     * note is left sounding before a new one starts.
     */
    private void muteAll() {
        nowNoteClick = -1;
        nowChordClick = -1;
        for (int i = 0; i < 128; i++)
            midiListener.noteOff(0, i, 100);
    }


    Handler keyHandler;


    /**
     * Sounds the triad at offset + baseNote + nowSignature; level 2 with signature 0 in the array
     * above plays 50, 53 and 57. TabView.nowNote and the PlayChord message go out even when
     * midiListener is null, so mainHandler must be set.
     */
    final void playChord(int level) {//播放一个音级的和弦
        int[] note = getChordStep(level);
        if (midiListener != null) {
            midiListener.noteOn(0, note[0] + baseNote + nowSignature, 100);
            midiListener.noteOn(0, note[1] + baseNote + nowSignature, 100);
            midiListener.noteOn(0, note[2] + baseNote + nowSignature, 100);
        }
        TabView.nowNote = new int[]{note[0] + baseNote + nowSignature, note[1] + baseNote + nowSignature, note[2] + baseNote + nowSignature};
        Message msgf = new Message();
        msgf.what = Scale_MainActivity.PlayChord;
        mainHandler.sendMessage(msgf);
    }

    /**
     * Recomputes and turns off the pitches playChord(level) turned on, so it needs the same level
     * and unchanged nowSignature and nowScale_id; it does nothing unless
     * Scale_MainActivity.Running is true.
     */
    final void unPlayChord(int level) {//停播一个音级的和弦
        int[] note = getChordStep(level);
        if (Scale_MainActivity.Running) {
            midiListener.noteOff(0, note[0] + baseNote + nowSignature, 100);
            midiListener.noteOff(0, note[1] + baseNote + nowSignature, 100);
            midiListener.noteOff(0, note[2] + baseNote + nowSignature, 100);
            TabView.nowNote = new int[]{note[0] + baseNote + nowSignature, note[1] + baseNote + nowSignature, note[2] + baseNote + nowSignature};
            Message msgf = new Message();
            msgf.what = Scale_MainActivity.PlayChord;
            mainHandler.sendMessage(msgf);
        }
    }

    /**
     * Calls invalidate only, not requestLayout, so the height from the last onMeasure stays as it
     * was.
     */
    public void drawScale(int signature, int scale_id) {
        this.nowSignature = signature;
        this.nowScale_id = scale_id;
        invalidate();
    }

    public List<String> getNoteName() {
        return listNoteName;
    }

    public boolean isPlaying() {
        return Playing;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Same width rule as onMeasure, repeated so the boxes follow the width of this pass.
        int noteCount = ScaleDataBase.Data[nowScale_id].getNoteCount();
        if (noteCount > 7)
            NoteWidth = (getWidth() - Padding) / noteCount;
        else
            NoteWidth = (getWidth() - Padding) / 7;
        paint.setTextAlign(Paint.Align.CENTER);
        //画音级
        paint.setTextSize((float) (NoteWidth * 0.6));
        // Both hit lists are rebuilt on every draw, so touches are tested against the layout last
        // drawn; note box i is scale note i, and degree box i stands for degree i+1.
        noteListRect.clear();
        chordListRect.clear();
        for (int i = 0; i < noteCount; i++) {
            // While a song plays the numbered degree row is not drawn and chordListRect stays
            // empty; the song row below takes its place.
            if (!PlayingSong) {
                // nowChordClick is 1-based, hence the -1.
                if (i == nowChordClick - 1)
                    paint.setColor(NoteClickColor);
                else
                    paint.setColor(NoteBGColor);
                Rect bgRect1 = new Rect(Padding + (NoteWidth * i), Padding / 2,
                        NoteWidth + NoteWidth * i, (int) (NoteWidth * 0.4 + Padding));
                canvas.drawRect(bgRect1, paint);
                chordListRect.add(bgRect1);
                if (i == nowChordClick - 1)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(NoteTextColor);
                paint.setTextSize((float) (NoteWidth * 0.3));
                canvas.drawText((i + 1) + "级",
                        Padding / 2 + NoteWidth * i + NoteWidth / 2, (float) (NoteWidth * 0.4), paint);
            }

            if (i == nowNoteClick)
                paint.setColor(NoteClickColor);
            else
                paint.setColor(NoteBGColor);

            RectF bgRect = new RectF(Padding + (NoteWidth * i), (float) (Padding * 1.5 + NoteWidth * 0.5), NoteWidth * 1 + NoteWidth * i, (float) (NoteWidth * 0.7 + NoteWidth * 0.6 + Padding));
            canvas.drawRoundRect(bgRect, NoteWidth / 10, NoteWidth / 10, paint);
            // The same box as the rounded RectF just drawn, truncated to ints for hit testing.
            noteListRect.add(new Rect(Padding + (NoteWidth * i), (int) (Padding * 1.5 + NoteWidth * 0.5), NoteWidth + NoteWidth * i, (int) (NoteWidth * 0.7 + NoteWidth * 0.6 + Padding)));
            paint.setColor(NoteTextColor);
            paint.setTextSize((float) (NoteWidth * 0.5));
            // With no name list, or fewer names than notes, the boxes are drawn without text.
            if (listNoteName != null && i < listNoteName.size())
                canvas.drawText(listNoteName.get(i),
                        Padding / 2 + (NoteWidth * i) + NoteWidth / 2, (float) (Padding * 2 + NoteWidth / 2 + NoteWidth * 0.45), paint);
        }

        if (PlayingSong) {
            // One box per character of the mode name; each character must be a decimal digit,
            // since Integer.valueOf parses it below.
            String songs = SongModeDataBase.songModes[SongModeDataBase.NowSelectMode].name;
            int size = songs.length();
            int rectwidth = getWidth() / 10;
            paint.setTextSize((float) (NoteWidth * 0.2));

            for (int i = 0; i < size; i++) {
                // Each character covers five steps of the progression, so step index 12 lights box
                // 2.
                if (i == nowSongStep / 5)
                    paint.setColor(NoteClickColor);
                else
                    paint.setColor(Color.rgb(224, 240, 230));
                Rect bgRect1 = new Rect(Padding + (NoteWidth * i), Padding / 2,
                        NoteWidth + NoteWidth * i, (int) (NoteWidth * 0.4 + Padding));
                canvas.drawRect(bgRect1, paint);
                String str = songs.substring(i, i + 1);
                if (i == nowSongStep / 5) {
                    paint.setColor(Color.WHITE);
                    // The lit digit is shown modulo note count + 1, with 0 shown as 同1; in a
                    // 7-note scale 8 gives 0 and 3 stays 3.
                    int rt = Integer.valueOf(str)
                            % (ScaleDataBase.Data[nowScale_id].getNoteCount() + 1);
                    if (rt == 0)
                        rt = 999;
                    if (rt == 999)
                        str = "同1";
                    else
                        str = rt + "";
                } else
                    paint.setColor(NoteTextColor);
                paint.setTextSize((float) (NoteWidth * 0.3));
                canvas.drawText(str + "级",
                        Padding / 2 + NoteWidth * i + NoteWidth / 2, (float) (NoteWidth * 0.4), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // nowScale_id is 0 until drawScale runs, so the first measure uses ScaleDataBase.Data[0].
        int noteCount = ScaleDataBase.Data[nowScale_id].getNoteCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (noteCount > 7)
            NoteWidth = (width - Padding) / noteCount;
        else
            NoteWidth = (width - Padding) / 7;
        // The height is NoteWidth plus four paddings. NoteWidth is recomputed from the current
        // width that the parent offers, known before the first layout too.
        setMeasuredDimension(width, NoteWidth + Padding * 4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Input is ignored during automatic playback, but true is still returned so the view keeps
        // receiving the gesture.
        if (!Playing)
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A press mutes everything first, so only one note or chord sounds at a time;
                    // the note row is tested first, then the degree row, and at most one box in
                    // each can react.
                    int i = 0;
                    for (Rect rect : noteListRect) {
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            muteAll();
                            nowNoteClick = i;
                            playKey(nowNoteClick);
                            invalidate();
                            break;
                        }
                        i++;
                    }
                    i = 0;
                    for (Rect rect : chordListRect) {
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            // Pressing the lit degree again turns it off; any other degree
                            // replaces it.
                            if (nowChordClick == i + 1) {
                                muteAll();
                                nowChordClick = -1;
                                invalidate(); //刷新视图
                                break;
                            } else {
                                muteAll();
                                nowChordClick = i + 1;
                                playChord(nowChordClick);
                                invalidate(); //刷新视图
                                break;
                            }
                        }
                        i++;
                    }

                    break;
                // Release stops only the single note, and a chord keeps sounding until the next
                // press mutes it; with nowNoteClick at -1 unPlayKey matches nothing and sends no
                // note-off.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    unPlayKey(nowNoteClick);
                    nowNoteClick = -1;
                    invalidate(); //刷新视图
                    break;
            }
        return true;
    }

    /**
     * num is the 0-based position among the marked semitones; the loop counts marked entries up to
     * it and plays that semitone offset. In the array above num 3 is offset 5, pitch 53 at
     * signature 0; a num past the last note plays nothing.
     */
    public void playKey(int num) {//实际的播放音符，把实际音级转换为音高-baseNote
        ScaleInfo tScale = ScaleDataBase.Data[nowScale_id];
        int j = 0;//当前是音阶中的第j个音
        for (int i = 0; i < tScale.note12.length; i++) {
            if (tScale.note12[i] == 1) {
                if (j == num) {
                    midiListener.noteOn(0, i + baseNote + nowSignature, 100);
                    TabView.nowNote = new int[]{i + baseNote + nowSignature};
                    Message msgf = new Message();
                    msgf.what = Scale_MainActivity.PlayChord;
                    mainHandler.sendMessage(msgf);
                    break;
                }
                j++;
            }
        }

    }

    /**
     * Plays each scale note upward for 300 ms, then the pitch 12 above baseNote + nowSignature for
     * 1000 ms, lighting each note box as it goes; PlayScaleDone is sent when the run ends.
     */
    public void playScale() {//播放当前调的音阶
        if (!PlayingScale) {
            PlayingScale = true; // set before the thread starts, so a second call starts no other run
            muteAll();
            Thread playThi = new Thread(new Runnable() {
                @Override
                public void run() {
                    Playing = true;
                    PlayingScale = true;
                    ScaleInfo tScale = ScaleDataBase.Data[nowScale_id];
                    int j = 0;//当前音相对主音的半音数
                    int i = 0;//当前第i个音
                    // With a non-zero note count the loop leaves through the octave branch, which
                    // breaks once i+1 equals the count, or through the stop check.
                    for (i = 0; i <= tScale.getNoteCount(); i++) {
                        // Checked before each note, so stopPlay or the activity stopping ends the
                        // run before the next note starts.
                        if (Playing && Scale_MainActivity.Running) {
                            midiListener.noteOn(0, baseNote + j + nowSignature, 100);

                            // Written on this thread and drawn by the UI thread once MSGPlay
                            // arrives.
                            nowNoteClick = i;
                            Message msgf = new Message();
                            msgf.what = MSGPlay;
                            keyHandler.sendMessage(msgf);
                            TabView.nowNote = new int[]{baseNote + j + nowSignature};
                            Message msgf1 = new Message();
                            msgf1.what = Scale_MainActivity.PlayChord;
                            mainHandler.sendMessage(msgf1);
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            midiListener.noteOff(0, baseNote + j + nowSignature, 100);
                            // Moves j to the next marked semitone above it, the pitch of the next
                            // note.
                            for (int t = j + 1; t < tScale.note12.length; t++)
                                if (tScale.note12[t] == 1) {
                                    j = t;
                                    break;
                                }
                            if (i + 1 == tScale.getNoteCount()) {//最后再播放高八度的主音
                                midiListener.noteOn(0, 12 + baseNote + nowSignature, 100);

                                nowNoteClick = -1;
                                Message msgf12 = new Message();
                                msgf12.what = MSGPlay;
                                keyHandler.sendMessage(msgf12);
                                TabView.nowNote = new int[]{12 + baseNote + nowSignature};
                                Message msgf2 = new Message();
                                msgf2.what = Scale_MainActivity.PlayChord;
                                mainHandler.sendMessage(msgf2);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                midiListener.noteOff(0, 12 + baseNote + nowSignature, 100);
                                break;
                            }
                        } else
                            break;
                    }
                    // Reached after a full run and after an early stop alike, so the main handler
                    // always hears PlayScaleDone.
                    Playing = false;
                    PlayingScale = false;
                    Message msg = new Message();
                    msg.what = Scale_MainActivity.PlayScaleDone;
                    mainHandler.sendMessage(msg);
                }// Thread
            });
            playThi.start();
        }
    }

    /**
     * Plays step[i] of the selected song mode as a chord for speed[i] milliseconds, lighting its
     * box in the song row, then releases it and moves on.
     */
    public void playSong() {//播放当前选中的和弦进行
        if (!PlayingSong) {
            PlayingSong = true; // set before the thread starts, so a second call starts no other run
            // The mode is looked up once, so changing NowSelectMode during playback does not
            // affect this run.
            final int[] step = SongModeDataBase.songModes[SongModeDataBase.NowSelectMode].step;
            final float[] speed = SongModeDataBase.songModes[SongModeDataBase.NowSelectMode].speed;
            muteAll();
            Thread playThi = new Thread(new Runnable() {
                @Override
                public void run() {
                    Playing = true;
                    PlayingSong = true;
                    int i = 0;//指示当前播放步骤的字
                    // After each step i is taken modulo speed.length, so when speed is no longer
                    // than step the index wraps and the progression repeats until Playing or
                    // Running is cleared; with both of length 8, step 7 is followed by step 0.
                    for (i = 0; i < step.length; i++, i %= speed.length) {
                        if (Playing && Scale_MainActivity.Running) {
                            nowChordClick = step[i];
                            nowSongStep = i;
                            playChord(step[i]);
                            Message msgf = new Message();
                            msgf.what = MSGPlay;
                            keyHandler.sendMessage(msgf);
                            try {
                                // The float duration is truncated to whole milliseconds.
                                Thread.sleep((int) speed[i]);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The chord is released only if the activity is still running.
                            if (Scale_MainActivity.Running) {
                                unPlayChord(step[i]);
                            }
                        } else
                            break;
                    }
                    Message msg = new Message();
                    msg.what = Scale_MainActivity.PlaySongDone;
                    mainHandler.sendMessage(msg);
                    Playing = false;
                    PlayingSong = false;
                }// Thread
            });
            playThi.start();
        }
    }

    public void setMainHandle(Handler handler) {
        mainHandler = handler;
    }

    public void setMidiListener(MidiListener listener) {
        midiListener = listener;
    }

    public void setNoteName(List<String> listNoteName) {
        this.listNoteName = listNoteName;
    }

    /**
     * Muting and clearing Playing let both playback loops stop at their next check; PlayingScale
     * and PlayingSong are cleared by those loops when they exit, not here.
     */
    public void stopPlay() {
        muteAll();
        Playing = false;
        TabView.nowNote = null;
        invalidate();
    }


    /**
     * Same counting as playKey, so it releases the pitch playKey(num) started as long as
     * nowSignature and the scale have not changed in between.
     */
    public void unPlayKey(int num) {//实际的停播音符
        ScaleInfo tScale = ScaleDataBase.Data[nowScale_id];
        int j = 0;//当前是音阶中的第j个音
        for (int i = 0; i < tScale.note12.length; i++) {
            if (tScale.note12[i] == 1) {
                if (j == num) {
                    midiListener.noteOff(0, i + baseNote + nowSignature, 100);
                    break;
                }
                j++;
            }
        }
    }

}
