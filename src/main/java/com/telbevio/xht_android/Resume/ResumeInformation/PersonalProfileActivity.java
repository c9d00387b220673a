/*
 * Edits the personal introduction of the resume being built. The field is prefilled from
 * AmongMyResume.resume, and saving stores the text as an "introduction" name-value pair in the
 * shared AmongMyResume.params before closing. Nothing is sent over the network here.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;

import org.apache.http.message.BasicNameValuePair;

public class PersonalProfileActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout PersProf_back_btn;//返回
	private TextView PersProf_Save_tx_Btn;//保存
	private EditText resume_personal;//个人简介
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_profile);
	
		resume_personal=(EditText) findViewById(R.id.resume_personal);
		PersProf_back_btn=(LinearLayout) findViewById(R.id.PersProf_back_btn);
		PersProf_Save_tx_Btn=(TextView) findViewById(R.id.PersProf_Save_tx_Btn);
		
		// The field is prefilled only when AmongMyResume.Resumeid is set; otherwise it starts
		// empty.
		if (AmongMyResume.Resumeid!=null) {
			resume_personal.setText(AmongMyResume.resume.getIntroduction());
		}
		
		setListener();
		
	}

	private void setListener() {
		PersProf_Save_tx_Btn.setOnClickListener(this);
		PersProf_back_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PersProf_back_btn://返回
			onBackPressed();
			break;
		// Save appends a new "introduction" pair without removing an earlier one, so saving twice
		// adds two entries; the back button leaves the list untouched.
		case R.id.PersProf_Save_tx_Btn://确定
			// 个人简介
			AmongMyResume.params.add(new BasicNameValuePair("introduction", resume_personal.getText().toString()));
			onBackPressed();
			break;
		
		default:
			break;
		}
	}

}
