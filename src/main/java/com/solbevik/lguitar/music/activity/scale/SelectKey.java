/*
 * Key picker that lists the GDF.Note12_En names, highlights the index passed in the "nowSignature"
 * extra, and returns the tapped index under the same extra with RESULT_OK before it finishes.
 */
package com.solbevik.lguitar.music.activity.scale;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.library.comm.GDF;

public class SelectKey extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_scale_select_key);
		
		// Falls back to key 0 when the caller passes no "nowSignature" extra.
		nowSignature = getIntent().getIntExtra("nowSignature", 0);
		Log.v("hantu", nowSignature+"");
		init_Signature();
	}
	
	int nowSignature = 0;

	/**
	 * Rebuilds all rows from scratch; each row's view id is its key index, read back on click.
	 */
	public void init_Signature() {

		final LinearLayout layout = (LinearLayout) findViewById(R.id.daomulv_liner);
		layout.removeAllViews();

		for (int i = 0; i < GDF.Note12_En.length; i++) {
			final View view = getLayoutInflater().inflate(R.layout.item_daomulv, null);
			view.setId(i);
			layout.addView(view);
			TextView mTextView_en = (TextView) view
					.findViewById(R.id.item_daomulv_text_en);
			mTextView_en.setVisibility(View.GONE);
			
			TextView mTextView_cn= (TextView) view
					.findViewById(R.id.item_daomulv_text_cn);
			mTextView_cn.setText(GDF.Note12_En[i]);
			mTextView_cn.setTextColor(Color.BLACK);
			
			if(nowSignature == i){
				view.setBackgroundColor(Color.rgb(222, 222, 222));
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The rows are rebuilt so the highlight moves to the tapped key, and then the
					// chosen index is returned to the caller.
					nowSignature = view.getId();
					init_Signature();
	        		Bundle bundle=new Bundle();
	        		bundle.putInt("nowSignature", nowSignature);
	        		Intent intent=new Intent(SelectKey.this,Scale_MainActivity.class);
	        		intent.putExtras(bundle);
					SelectKey.this.setResult(RESULT_OK, intent);
					
					SelectKey.this.finish();
				}
			});

		}
	}

}
