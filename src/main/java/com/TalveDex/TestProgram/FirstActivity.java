/*
 * Shows a start screen whose one button opens MainActivity. onCreate sets the content view, finds
 * the button by id and attaches a SkipListener, which starts MainActivity with an explicit Intent.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvivik.tw.gj.R;

public class FirstActivity extends Activity {
	private Button gSkipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.app_icon);
		gSkipButton = findViewById(com.velrito.tw.R.string.abc_capital_on);
		gSkipButton.setOnClickListener(new SkipListener());
	}
	class SkipListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// FirstActivity.this is needed because inside the inner listener a plain this is the
			// listener, not a Context.
			Intent intent = new Intent(FirstActivity.this,MainActivity.class);
			FirstActivity.this.startActivity(intent);
		}
	}

}
