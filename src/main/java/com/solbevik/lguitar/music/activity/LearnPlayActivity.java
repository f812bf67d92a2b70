/*
 * Reads the chapter entity from the launching intent, titles the screen with its chapter name and
 * starts playing its up_file URI at once. The one button toggles between pause and start, and its
 * label names what the next click will do. onPause reuses that toggle, so leaving the screen
 * pauses playback and relabels the button.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.solbevik.lguitar.music.model.LearnVideoEntity;

/**
 * 学习播放界面：播放章节的视频文件，一个按钮暂停和继续
 */
public class LearnPlayActivity extends BaseTitleActivity implements View.OnClickListener {
	private VideoView videoView;
	private Button playButton;

	@Override
	public View setBodyView() {
		return inflater.inflate(R.layout.activity_learn_play, null);
	}

	@Override
	public void init() {
		// The launching intent must carry a LearnVideoListEntity under "entity".
		LearnVideoEntity.LearnVideoListEntity entity = (LearnVideoEntity.LearnVideoListEntity) getIntent()
				.getSerializableExtra("entity");
		setTitleString(entity.getChapter_name());
		videoView = (VideoView) findViewById(R.id.learn_play_video);
		playButton = (Button) findViewById(R.id.learn_play_button);
		playButton.setOnClickListener(this);
		videoView.setVideoURI(Uri.parse(entity.getUp_file()));
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setText(R.string.learn_play);
		} else {
			videoView.start();
			playButton.setText(R.string.learn_pause);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			onClick(playButton); // 离开界面时暂停
		}
	}
}
