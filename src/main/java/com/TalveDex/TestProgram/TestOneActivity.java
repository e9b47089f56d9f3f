/*
 * Screen with two buttons for exercising crash reporting. The first raises an ArithmeticException,
 * catches it and hands it to ExceptionMessage.sendExceptionMessage. The second throws an uncaught
 * NullPointerException on the UI thread, which goes to whatever default uncaught-exception handler
 * is installed, such as CrashDispose.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TalveDex.Message.ExceptionMessage;
import com.valvivik.tw.gj.R;

public class TestOneActivity extends Activity{
	private Button gCrashTestButtonOne;
	private Button gCrashTestButtonTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.notify_icon);
		gCrashTestButtonOne = findViewById(com.velrito.tw.R.string.abc_search_hint);
		gCrashTestButtonTwo = findViewById(com.velrito.tw.R.string.abc_searchview_description_clear);
		gCrashTestButtonOne.setOnClickListener(new CrashTestListener());
		gCrashTestButtonTwo.setOnClickListener(new CrashTestTwoListener());
	}
	class CrashTestListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			try
			{
				// Integer division by zero throws ArithmeticException at run time, so a is never
				// assigned and control goes straight to the catch.
				int a = 2 / 0;
			}
			catch(Exception e)
			{
				ExceptionMessage.getExceptionMessage().sendExceptionMessage(e);
			}
		}
	}
	class CrashTestTwoListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			String temp = null;
			System.out.println(temp.equals("any string"));

		}
	}
}
