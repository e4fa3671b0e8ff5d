/*
 * Shows the rules layout with a back button that behaves like the system back key, and reports
 * pause and resume to AnalyticsHelper.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;

public class RulesActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rules);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Analytics is told about the pause before the activity's own pause handling runs.
		AnalyticsHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.onResume(this);
		super.onResume();
	}
}
