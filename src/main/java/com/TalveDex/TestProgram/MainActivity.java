/*
 * Test screen that drives the TalveDex library by hand. onCreate first calls initView, which
 * registers the GetInformation and DBHelper singletons with this activity and caches the
 * LoginMessage and UserDefinedMessage instances. Only after that does it attach a listener to each
 * button. The listeners start the core library with or without its crash flag, send a login
 * message, record repeated or one-time events, or open TestOneActivity. LoginListener reads the
 * loginMessage field cached in initView, so initView has to run before the listeners can fire.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Message.ExceptionMessage;
import com.TalveDex.Message.LoginMessage;
import com.TalveDex.Message.UserDefinedMessage;
import com.TalveDex.Util.DBHelper;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.RecordEventUtil;
import com.valvivik.tw.gj.R;

public class MainActivity extends Activity {
	private Button gTestButton;
	private Button gTestButtonIncludeCrash;
	private Button gLoginButton;
	private Button gRecordButton1;
	private Button gRecordButton2;
	private Button gRecordButton3;
	private Button gSkipButton;
	Button refresh_bt;
	TextView test_tv;
	/**
	 * Set in initView and replaced by initData on each refresh click; LoginListener sends through
	 * whichever instance is stored last.
	 */
	LoginMessage loginMessage;
	UserDefinedMessage userDefinedMessage;
	GetInformation getInformation;
	DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.app_banner);
		initView();
		gTestButton = findViewById(com.velrito.tw.R.string.abc_action_bar_home_subtitle_description_format);
		gTestButtonIncludeCrash = findViewById(com.velrito.tw.R.string.abc_action_bar_up_description);
		gSkipButton = findViewById(com.velrito.tw.R.string.abc_capital_off);
		gLoginButton = findViewById(com.velrito.tw.R.string.abc_action_menu_overflow_description);
		gRecordButton1  = findViewById(com.velrito.tw.R.string.abc_action_mode_done);
		gRecordButton2  = findViewById(com.velrito.tw.R.string.abc_activity_chooser_view_see_all);
		gRecordButton3  = findViewById(com.velrito.tw.R.string.abc_activitychooserview_choose_application);
		
		System.out.println("已经销毁");
		// TestListener and TestIncludeCrashListener differ only in the boolean they pass to
		// TalveDexCore.CreateInstance.
		gTestButtonIncludeCrash.setOnClickListener(new TestIncludeCrashListener());
		gTestButton.setOnClickListener(new TestListener());
		gSkipButton.setOnClickListener(new SkipListener());
		gLoginButton.setOnClickListener(new LoginListener());
		gRecordButton1.setOnClickListener(new RecordListener1());
		gRecordButton2.setOnClickListener(new RecordListener2());
		gRecordButton3.setOnClickListener(new RecordListener3());
	}

	private void initView() {
		//初始化按钮 refresh_bt为点击后刷新数据的按钮
		refresh_bt = findViewById(com.velrito.tw.R.string.abc_action_bar_home_description_format);
		// 显示数据的textview
		test_tv = findViewById(com.velrito.tw.R.string.abc_action_bar_home_description);
		
		// createGetInformation only builds an instance when none exists, so a later MainActivity
		// leaves the first activity as GetInformation's shared context.
		GetInformation.createGetInformation(this);
		// Sets the nation once at start-up; both test listeners set the same value again after
		// creating the core instance.
		ExtraDataBean.getExtraDataBean().setNation("china");
		loginMessage = LoginMessage.getLoginMessage();
		userDefinedMessage = UserDefinedMessage.getUserDefinedMessage();
		DBHelper.createDBHelper(this);
		dbHelper = DBHelper.getDBHelper();
		// 给按钮添加点击事件，
		refresh_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A refresh click only fetches the LoginMessage instance again; test_tv is never
				// written here.
				initData();
			}
			
		});
	}
	private void initData() {
		loginMessage = LoginMessage.getLoginMessage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	class TestListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			TalveDexCore.CreateInstance(MainActivity.this,false);
			// Applies the nation again after CreateInstance, with the same value initView already
			// set.
			ExtraDataBean.getExtraDataBean().setNation("china");
		}
	}
	class TestIncludeCrashListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			TalveDexCore.CreateInstance(MainActivity.this,true);
			ExtraDataBean.getExtraDataBean().setNation("china");
		}
	}
	class SkipListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MainActivity.this,TestOneActivity.class);
			MainActivity.this.startActivity(intent);
		}
	}
	class LoginListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			loginMessage.sendLoginMessage();
		}


	}
	class RecordListener1 implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Runs on the UI thread. It makes 30 calls with multiAmount false, for ids
			// TESTEVENT0090 through TESTEVENT00929. Each id is inserted with amount -2 only when
			// the database does not already hold it, so a second click adds nothing new.
			for(int i=0;i<30;i++)
			{
				RecordEventUtil.recordEvent("TESTEVENT009"+i, false);
			}
		}
	}
	class RecordListener2 implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Records on a new thread. With multiAmount true, every call goes to
			// DataBaseUtil.updateEventToDB instead of the insert-once path, for ids TESTEVENT0080
			// through TESTEVENT00829 on each click.
			new Thread(new Runnable()
			{
				@Override
				public void run() {
					for(int i=0;i<30;i++)
					{
						RecordEventUtil.recordEvent("TESTEVENT008"+i, true);
					}
				}
			}).start();
		}


	}

	class RecordListener3 implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// recordOneTimeUntilEnd sends only when the stored FristStartUp state is 1 and this id
			// has no stored mark yet, so it sends at most once per install. The Lua crash and log
			// messages below are sent on every click.
			RecordEventUtil.recordOneTimeUntilEnd("TESTEVENTONE", MainActivity.this);
			ExceptionMessage.getExceptionMessage().sendLuaCrashMessage("TESTEVENTLUA");
			UserDefinedMessage.getUserDefinedMessage().sendUserDefinedLogMessage("LogEvent", "TESTEVENTDEFINEDLOG");
		}
	}

}
