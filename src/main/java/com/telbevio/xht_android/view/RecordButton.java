/*
 * Press-and-hold audio button. A touch down starts a MediaRecorder writing AAC in MPEG-4 to the
 * path from setSavePath. Lifting or cancelling the touch stops it, restores the button text and
 * hands the path to the listener. The recorder field is non-null exactly while a recording runs,
 * and both start and finish check it.
 */
package com.telbevio.xht_android.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * 按住录音，松开结束并通知监听器。
 */
public class RecordButton extends Button {
	private String mFile;
	private OnFinishedRecordListener finishedListener;
	private MediaRecorder recorder;
	private CharSequence idleText;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSavePath(String path) {
		mFile = path;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishRecord();
			break;
		}
		// Returning true always keeps the up and cancel events coming to this view after the down.
		super.onTouchEvent(event);
		return true;
	}

	private void startRecording() {
		// Without a save path nothing is recorded, and a second down during a recording is
		// ignored.
		if (mFile == null || recorder != null) {
			return;
		}
		try {
			new File(mFile).getAbsoluteFile().getParentFile().mkdirs();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(mFile);
			recorder.prepare();
			recorder.start();
			idleText = getText();
			setText("松开 结束");
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	private void finishRecord() {
		if (recorder == null) {
			return;
		}
		boolean done = true;
		try {
			// stop throws when the recording holds no usable data, as after a very short press;
			// the file is then not reported to the listener.
			recorder.stop();
		} catch (RuntimeException e) {// 录音时间太短
			e.printStackTrace();
			done = false;
		}
		recorder.release();
		recorder = null;
		setText(idleText);
		if (done && finishedListener != null) {
			finishedListener.onFinishedRecord(mFile);
		}
	}

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath);
	}
}
