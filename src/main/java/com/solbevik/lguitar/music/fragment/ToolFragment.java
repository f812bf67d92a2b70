/*
 * Shows the tools tab: nine tiles, each opening a tool screen. onCreateView inflates the layout,
 * stores the activity as mb_context and has init attach this fragment as the click listener for
 * all nine tile ids; onClick maps the tapped id to an activity. Every launch from onClick goes
 * through the overridden startActivity, because unqualified calls inside the fragment resolve to
 * that override.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevik.lguitar.music.activity.GuiToolChordDictionaryActivity;
import com.solbevik.lguitar.music.activity.GuiToolCommonChord;
import com.solbevik.lguitar.music.activity.GuiToolJiePaiActivity;
import com.solbevik.lguitar.music.activity.GuiToolTeachingMaterialActivity;
import com.solbevik.lguitar.music.activity.chord.GuiToolCustomFingerboardActivity;
import com.solbevik.lguitar.music.activity.scale.Scale_MainActivity;
import com.solbevik.lguitar.music.activity.tuner.Tuner_MainActivity;

/**
 * Implementing the listener itself lets one onClick serve all nine tiles.
 */
public class ToolFragment extends Fragment implements View.OnClickListener{
	private Context mb_context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tool, container,
				false);
		// mb_context is the hosting activity and serves as the launch context for every Intent in
		// onClick.
		mb_context = getActivity();
		init(rootView);
		return rootView;
	}

	private void init(View rootView) {
		// Each id from 01 to 09 must exist in fragment_tool, since a null from findViewById would
		// make setOnClickListener fail.
		rootView.findViewById(R.id.atys_main_fragment_01).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_02).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_03).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_04).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_05).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_06).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_07).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_08).setOnClickListener(this);
		rootView.findViewById(R.id.atys_main_fragment_09).setOnClickListener(this);		
	}

	/** A tool opened from this tab is told so, and skips the check it runs when opened directly. */
	@Override
	public void startActivity(Intent intent) {
		intent.putExtra("ClickFromParent", "ToolFragment");
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// An id not in the switch leaves intent null and launches nothing.
		switch(v.getId()){
		case R.id.atys_main_fragment_01:
			intent =new Intent(mb_context, Scale_MainActivity.class);
			startActivity(intent);
			break;
		// Tiles 02, 03 and 04 open the same chord dictionary screen and differ only in the type
		// extra: 0, 1 or 2.
		case R.id.atys_main_fragment_02:
			intent =new Intent(mb_context, GuiToolChordDictionaryActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_03:
			intent =new Intent(mb_context, GuiToolChordDictionaryActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_04:
			intent =new Intent(mb_context, GuiToolChordDictionaryActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_05:
			intent =new Intent(mb_context, GuiToolJiePaiActivity.class);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_06:
			intent =new Intent(mb_context, GuiToolCustomFingerboardActivity.class);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_07:
			intent =new Intent(mb_context, GuiToolTeachingMaterialActivity.class);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_08:
			intent =new Intent(mb_context, Tuner_MainActivity.class);
			startActivity(intent);
			break;
		case R.id.atys_main_fragment_09:
			intent =new Intent(mb_context, GuiToolCommonChord.class);
			startActivity(intent);
			break;
		}
		
	}
	
}
