/*
 * Records camera video with sound into one fixed file on external storage and returns that path as
 * the filePath extra with RESULT_OK. The record and stop buttons enable each other in turn while
 * the recorder field holds the running MediaRecorder. recorded turns true only after a stop
 * succeeds. The use button stops a running recording first, then returns a result only if recorded
 * is true.
 */
package com.telbevio.xht_android.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telbevio.xht_android.R;

/**
 * 录制视频，保存到 SD 卡的 noticevideo.mp4，点“使用”后返回文件路径（filePath）。
 */
public class VideoRecored extends Activity implements View.OnClickListener {
	private static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/noticevideo.mp4";
	private SurfaceView sView;
	private Button record, stop, upload;
	private MediaRecorder recorder;
	private boolean recorded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videorecored);
		sView = (SurfaceView) findViewById(R.id.sView);
		record = (Button) findViewById(R.id.record);
		stop = (Button) findViewById(R.id.stop);
		upload = (Button) findViewById(R.id.Upload);
		record.setOnClickListener(this);
		stop.setOnClickListener(this);
		upload.setOnClickListener(this);
		stop.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record:
			startRecord();
			break;
		case R.id.stop:
			stopRecord();
			break;
		case R.id.Upload:
			if (recorder != null) {
				stopRecord();
			}
			if (recorded) {
				Intent data = new Intent();
				data.putExtra("filePath", FILE_PATH);
				setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(this, "请先录制视频", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void startRecord() {
		try {
			recorder = new MediaRecorder();
			// MediaRecorder needs its sources set before the output format and its encoders after
			// it, all before prepare and start, so these calls keep this order.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(FILE_PATH);
			recorder.setPreviewDisplay(sView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			// Cleared at every new start, so if the new recording fails to stop there is nothing
			// to return, even if an earlier one succeeded.
			recorded = false;
			record.setEnabled(false);
			stop.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			Toast.makeText(this, "无法录制视频", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecord() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
			recorded = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		record.setEnabled(true);
		stop.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping on pause gives up the camera and microphone when the screen leaves. It returns
		// at once when nothing is recording.
		stopRecord();
	}
}
