/*
 * Shows musical scales in a chosen key and plays them through a bound MIDI synthesizer service.
 * Picking a key in the key column rebuilds listAllNote, which holds the notes of every scale in
 * that key; that list feeds both the scale list rows and the NoteView. Picking a scale sets
 * nowScale_id, refreshes the TabView and redraws the NoteView. NoteView does the playback and is
 * given the Handler, whose PlayScaleDone, PlaySongDone and PlayChord messages restore button
 * backgrounds or refresh the TabView. The synthesizer is bound in onStart and unbound in onStop,
 * and the voice and song-mode spinners are filled on the first connection only.
 */
package com.solbevik.lguitar.music.activity.scale;

import com.solbevik.lguitar.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.library.comm.COM;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.BaseGuiToolActivity;
import com.solbevik.lguitar.music.activity.SearchDeviceActivity;
import com.solbevik.lguitar.synth.YinSeDataBase;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class Scale_MainActivity extends BaseGuiToolActivity implements OnClickListener
{

	/**
	 * Built in code and added to the top layout; refreshed with the current key and scale whenever
	 * either changes or a PlayChord message arrives.
	 */
	TabView tabView;
	NoteView noteView;// 音符视图
	NoteLiftAdapter mb_noteLiftAdapter;

	private LinearLayout ScaleView_top;
	private Spinner Scale_spinner;
	private Spinner Scale_spinner2;

	Button Scale_bt_play;
	Button Scale_bt_playSong;

	/**
	 * Index into GDF.Note12_En of the selected key; the key click handler sets this and
	 * nowSignatureRight to the same value.
	 */
	int nowSignature = 0;
	/**
	 * Key index whose row is highlighted; the click handler uses it with getChildAt to clear the
	 * old highlight.
	 */
	int nowSignatureRight = 0;

	/**
	 * Index of the selected scale into both ScaleDataBase.Data and listAllNote; the list adapter
	 * highlights the row at this position.
	 */
	int nowScale_id = 0;

	/**
	 * One note-name list per ScaleDataBase.Data entry, in the same order, for the current key;
	 * getNoteList rebuilds it.
	 */
	List<List<String>> listAllNote = new ArrayList<List<String>>();

	ArrayList<LinearLayout> scale_tiemList = new ArrayList<LinearLayout>();
	ArrayList<TextView> scale_tiem_enList = new ArrayList<TextView>();
	ArrayList<TextView> scale_tiem_cnList = new ArrayList<TextView>();
	ArrayList<RelativeLayout> keyArrayList = new ArrayList<RelativeLayout>();

    /**
     * Message codes handled by the Handler built in init.
     */
    public static final int PlayScaleDone = 1;
    public static final int PlaySongDone = 2;
    public static final int PlayChord = 3;

    /**
     * True between onResume and onPause; static, so it can be read without an instance.
     */
    public static boolean Running = false;

	// midi合成服务
	SynthesizerService synthesizerService_;
	/**
	 * The service is stored before onSynthConnected runs, because that method reads
	 * synthesizerService_ straight away.
	 */
	private ServiceConnection synthesizerConnection_ = new ServiceConnection() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		public void onServiceConnected(ComponentName className, IBinder service) {

			SynthesizerBinder binder = (SynthesizerBinder) service;
			synthesizerService_ = binder.getService();
			Scale_MainActivity.this.onSynthConnected();
		}

		// onSynthDisconnected runs before the field is cleared because it calls stopSynth on the
		// service.
		public void onServiceDisconnected(ComponentName className) {
			Scale_MainActivity.this.onSynthDisconnected();
			synthesizerService_ = null;
		}
	};

    private Handler handler;

	/**
	 * Computes every scale's notes in the given key, not only the selected one, so the list can
	 * show all rows; noteView must already be assigned because the selected scale's list is passed
	 * to it at the end.
	 */
	void getNoteList(int signature) {
		listAllNote.clear();
		for (int i = 0; i < ScaleDataBase.Data.length; i++) {
			List<String> tempList = new ScaleDataBase().getMusicScaleNotes(
					ScaleDataBase.Data[i], signature);
			listAllNote.add(tempList);
		}
		noteView.setNoteName(listAllNote.get(nowScale_id));
	}

	/**
	 * Spinner adapters are only created when none is set, so rebinding after another onStart keeps
	 * the user's choices; the listeners are attached again on each connection.
	 */
	void onSynthConnected() {
		MidiListener synth = synthesizerService_.getMidiListener();
		noteView.setMidiListener(synth);
		// Read before the adapter is set below, since that changes the result of the same check.
		boolean firstConnect = Scale_spinner.getAdapter() == null;
		if (Scale_spinner.getAdapter() == null)
		{
			List<String> mList = YinSeDataBase.getYS();
			ArrayAdapter<String> mb_yinse_adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, mList);
			mb_yinse_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Scale_spinner.setAdapter(mb_yinse_adapter);
		}

		Scale_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {   

            @Override   
            public void onItemSelected(AdapterView<?> parent, View view, int position,   
                    long id)
            {
                // The spinner position is sent as the program number on channel 0, so a voice's
                // place in the list is its program.
                synthesizerService_.getMidiListener().programChange(0, position);
            }   

            @Override   
            public void onNothingSelected(AdapterView<?> parent) {   
            }   
        });  
		// Selecting index 11 triggers the listener, sending program change 11 once the connection
		// is made. The voice list must have at least 12 entries.
		// A later connection keeps the voice the user picked and sends it again instead.
		if (firstConnect)
			Scale_spinner.setSelection(11);
		else
			synth.programChange(0, Scale_spinner.getSelectedItemPosition());

		// The song-mode choice is only stored in the static SongModeDataBase.NowSelectMode;
		// nothing is sent to the synthesizer.
		if (Scale_spinner2.getAdapter() == null) {
			List<String> mList = SongModeDataBase.getSMList();
            
			ArrayAdapter<String> mb_yinse_adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, mList);
			mb_yinse_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Scale_spinner2.setAdapter(mb_yinse_adapter);
		}

		Scale_spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {   

            @Override   
            public void onItemSelected(AdapterView<?> parent, View view, int position,   
                    long id) {   
            	SongModeDataBase.NowSelectMode = position;
            }   

            @Override   
            public void onNothingSelected(AdapterView<?> parent) {   
            }   
        });  
	}

	void onSynthDisconnected() {
		synthesizerService_.stopSynth();
	}

	/**
	 * Labels the scale button with the selected scale's cnName and has noteView draw that scale in
	 * the current key.
	 */
	void showScaleDetail() {
		keyArrayList.clear();
		Button bt = ((Button) findViewById(R.id.scale_bt0));
		bt.setText(ScaleDataBase.Data[nowScale_id].cnName);
		noteView.drawScale(nowSignature, nowScale_id);

	}

	@Override
	public void init() {
		windowsHW.instance(this);
		setBaseToolTitle(R.string.scalemain);
        RelativeLayout mb_tuning_relative1 = (RelativeLayout) findViewById(R.id.chord_main_relative_tuning_top);
        tabView = new TabView(this);
        tabView.setType_show(2);      
        mb_tuning_relative1.addView(tabView);
		ScaleView_top = (LinearLayout) findViewById(R.id.scale_relative_tuning_top);

		// Top area height comes from windowsHW, which is set up by windowsHW.instance(this) at the
		// start of init.
		ScaleView_top.getLayoutParams().height = windowsHW.getProgramH();

		RelativeLayout scale_relative_bottom = (RelativeLayout) findViewById(R.id.scale_relative_bottom);
		LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) scale_relative_bottom.getLayoutParams();
        // The bottom area is a third of the display height, e.g. 1920 px gives 640 px.
        int _w = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()*1/3;
        rp.height = _w;
		scale_relative_bottom.setLayoutParams(rp);

		Scale_bt_play = ((Button) findViewById(R.id.scale_bt0));
		Scale_bt_play.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
			public void onClick(View v) {
				// Tapping stops a playing scale, or starts one only when neither a scale nor a
				// song is playing; during a song the tap does nothing. The tab colour marks
				// playing, and the gradient comes back on stop or on PlayScaleDone.
				if(NoteView.Playing && NoteView.PlayingScale){
					noteView.stopPlay();
					Scale_bt_play.setBackground(getResources().getDrawable(R.drawable.gradualbtndown));
				}else if(NoteView.Playing == false && NoteView.PlayingSong == false && NoteView.PlayingScale == false){
					Scale_bt_play.setBackgroundColor(getResources().getColor(R.color.Color_tab));
					noteView.playScale();
				}

			}

		});

		Scale_spinner = ((Spinner) findViewById(R.id.scale_spinner));
		Scale_spinner2 = ((Spinner) findViewById(R.id.scale_spinner2));
		Scale_bt_playSong = ((Button) findViewById(R.id.scale_bt1));
		Scale_bt_playSong.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
			public void onClick(View v) 
			{
				// Same toggle as the scale button but for songs; a playing scale blocks starting a
				// song.
				if(NoteView.Playing && NoteView.PlayingSong){
					noteView.stopPlay();
					Scale_bt_playSong.setBackground(getResources().getDrawable(R.drawable.gradualbtndown));
				}else if(NoteView.Playing == false && NoteView.PlayingSong == false && NoteView.PlayingScale == false){
					Scale_bt_playSong.setBackgroundColor(getResources().getColor(R.color.Color_tab));
					noteView.playSong();
				}
			}
		});

		handler = new Handler()
        {
			@SuppressLint("NewApi")
            @SuppressWarnings({ "deprecation", "unused" })
            @Override
            public void handleMessage(Message msg)
            {
				// Each branch puts a button back to its idle gradient, or redraws the tab view,
				// once playback reports progress through setMainHandle.
				if(msg.what == PlayScaleDone){
					Scale_bt_play.setBackground(getResources().getDrawable(R.drawable.gradualbtndown));
				}else if(msg.what == PlaySongDone){
					Scale_bt_playSong.setBackground(getResources().getDrawable(R.drawable.gradualbtndown));
					noteView.invalidate();
				}else if(msg.what == PlayChord){
					tabView.refreshScale(nowSignature, ScaleDataBase.Data[nowScale_id]);

				}
				
			}
        };

		// Order matters: noteView needs the handler, getNoteList needs noteView, and
		// init_ScaleSelect's adapter reads listAllNote, so the notes must exist before the list is
		// built.
		noteView = (NoteView) findViewById(R.id.tabView);
		noteView.setMainHandle(handler);
		getNoteList(nowSignature);
		init_ScaleSelect();
		init_Signature();
		showScaleDetail();
		findViewById(R.id.scale_base).setOnClickListener(this);
		findViewById(R.id.tuning_top_bt_searchdev).setOnClickListener(this);

		// When the ClickFromParent extra is absent, the first-install check runs for the "scale"
		// screen.
		String Flag = getIntent().getStringExtra("ClickFromParent");
		if (Flag == null) {
			Log.v("hantu", "检查安装");
			COM.CheckFirstInstall(this, "scale");
		}
	}

	public void init_ScaleSelect() {
		ListView listView_ydsk = (ListView) findViewById(R.id.scale_lv_daomu);
		mb_noteLiftAdapter = new NoteLiftAdapter(this);
		listView_ydsk.setAdapter(mb_noteLiftAdapter);
		listView_ydsk.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any playback is stopped before the scale changes, so the old scale does not keep
				// sounding.
				if (noteView.isPlaying()) {
					noteView.stopPlay();
				}
				nowScale_id = position;
				
				// Clears the static note held by TabView before it is redrawn for the new scale.
				TabView.nowNote = null;
				tabView.refreshScale(nowSignature, ScaleDataBase.Data[nowScale_id]);
				
				noteView.setNoteName(listAllNote.get(nowScale_id));
				showScaleDetail();
				mb_noteLiftAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * Builds one row per key name after removeAllViews, giving each row its index as view id.
	 * Child position and id therefore match, which lets the click handler find the old row by
	 * index.
	 */
	public void init_Signature() {

		final LinearLayout layout = (LinearLayout) findViewById(R.id.scale_item_daomu_lv_liner_signature);
		layout.removeAllViews();

		for (int i = 0; i < GDF.Note12_En.length; i++) {
			final View view = getLayoutInflater().inflate(
					R.layout.item_daomulv, null);
			view.setId(i);
			layout.addView(view);
			TextView mTextView_en = (TextView) view
					.findViewById(R.id.item_daomulv_text_en);
			mTextView_en.setVisibility(View.GONE);

			view.findViewById(R.id.item_daomulv_text_yin).setVisibility(
					View.GONE);

			TextView mTextView_cn = (TextView) view
					.findViewById(R.id.item_daomulv_text_cn);
			mTextView_cn.setText(GDF.Note12_En[i]);
			mTextView_cn.setTextColor(Color.BLACK);

			if (nowSignatureRight == i) {
				view.setBackgroundColor(Color.rgb(222, 222, 222));
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					layout.getChildAt(nowSignatureRight).setBackgroundColor(
							Color.rgb(255, 255, 255));
					view.setBackgroundColor(Color.rgb(222, 222, 222));
					nowSignatureRight = view.getId();
					nowSignature = nowSignatureRight;
					tabView.refreshScale(nowSignatureRight, ScaleDataBase.Data[nowScale_id]);
					// Notes are recomputed for the new key before notifyDataSetChanged, so the
					// list rows show the new spellings.
					getNoteList(nowSignature);
					mb_noteLiftAdapter.notifyDataSetChanged();
					showScaleDetail();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// Both the base area and the search button open SearchDeviceActivity.
		switch (v.getId()) {
		case R.id.scale_base: {
			startActivity(new Intent(this, SearchDeviceActivity.class));
		}
			break;
		case R.id.tuning_top_bt_searchdev: {
			startActivity(new Intent(this, SearchDeviceActivity.class));
		}
			break;
		}

	}

	@Override
	public View setBodyView() {
		// The title feature must be requested before any content is added to the window; the
		// screen is also kept on while this activity is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//设置常亮屏幕
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
		            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return inflater.inflate(R.layout.activity_scale_main, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the Bluetooth controller to reset the device LEDs when the screen is destroyed.
		BlueToothCrlt.getInstance().sendResetLeds();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with bindService in onStart, so the synthesizer is bound only while the activity
		// is started.
		unbindService(synthesizerConnection_);
	}

	@Override
	protected void onStart() {
		super.onStart();
		windowsHW.refesh();
		bindService(new Intent(this,SynthesizerService.class), synthesizerConnection_,  Context.BIND_AUTO_CREATE);
	}

    @Override
    protected void onPause() {
        super.onPause();
        Running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Running = true;
    }

	/**
	 * One row per scale, showing its names and its notes in the current key from listAllNote;
	 * getItemId returns the position.
	 */
	public class NoteLiftAdapter extends BaseAdapter {

		private Context mb_context;

		public NoteLiftAdapter(Context mContext) {
			this.mb_context = mContext;
		}

		@Override
		public int getCount() {
			return ScaleDataBase.Data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Recycled rows carry their ViewHolder in the tag, so the text views are looked up
			// only once.
			if (convertView != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				vh = new ViewHolder();
				convertView = View.inflate(mb_context, R.layout.item_daomulv, null);
				vh.scale_tiem_cn = (TextView) convertView
						.findViewById(R.id.item_daomulv_text_cn);
				vh.scale_tiem_en = (TextView) convertView
						.findViewById(R.id.item_daomulv_text_en);
				vh.scale_tiem_note = (TextView) convertView
						.findViewById(R.id.item_daomulv_text_yin);
		
				convertView.setTag(vh);
			}
			
			// The background is set on every bind, because a recycled row may still carry the
			// highlight from another position.
			if(nowScale_id == position){
				convertView.setBackgroundColor(Color.rgb(222, 222, 222));
			}else{
				convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			}

			vh.scale_tiem_cn.setText(TextUtil.ObjectToString(ScaleDataBase.Data[position].cnName));
			vh.scale_tiem_en.setText(TextUtil.ObjectToString(ScaleDataBase.Data[position].enName));

			List<String> tempList = listAllNote.get(position);
			
			// Joins the notes with dashes, e.g. C, D, E becomes "C-D-E", with no dash after the
			// last note.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tempList.size(); i++) {
				sb.append(tempList.get(i));
				if (i < tempList.size() - 1) {
					sb.append("-");
				}
			}

			vh.scale_tiem_note.setText(TextUtil.ObjectToString(sb.toString()));
			
			return convertView;
		}
	}

	/**
	 * Holds a row's three text views so that getView can reuse them.
	 */
	static class ViewHolder {
		TextView scale_tiem_cn;
		TextView scale_tiem_en;
		TextView scale_tiem_note;
	}

}
