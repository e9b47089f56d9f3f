/*
 * Stores analytics events in a local database and reports them. recordEvent writes an event, and
 * eventTimerStart polls every 10 s and sends stored events through UserDefinedMessage.
 * recordOneTimeUntilEnd and recordOneStartUp use SharedPreferences so an event is reported only
 * during the first launch. The stored amount also acts as a marker: a row inserted once has -2,
 * which the timer sends as 1 before passing the id to updateEventToDB. Rows with any amount other
 * than -1 or -2 are sent as counts and deleted.
 */
package com.TalveDex.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.TalveDex.Entity.EventType;
import com.TalveDex.Message.UserDefinedMessage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordEventUtil {
	public static final int TIMERUN = 1;
	public static String  ONETIMEEVENTTAG = "oneTimeEvent";
	public static void recordEvent(String typeID,boolean multiAmount){
		
		if(!DataBaseUtil.dbIsNull()){//数据库可用时才记录
			if(!multiAmount){
				int exist = DataBaseUtil.selectEventByID(typeID);
				if(exist!=-500){//数据库错误则不插入
					if(exist==0){//不存在则插入
						DataBaseUtil.insertEventWithID(typeID, -2);
					}
				}
			}else{//多次记录则累加
				DataBaseUtil.updateEventToDB(typeID);
			}
		}
	}
	
	//每10S打开一次数据库，读取所有需要上报的信息
	public static void eventTimerStart(){
		Timer timer =new Timer();
		// The no-argument Handler binds to the calling thread's Looper, so eventTimerStart must be
		// called on a thread that has one. The Timer thread only posts TIMERUN, and the database
		// reads and sends run on the Handler's thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				
				case TIMERUN:
					sendMessageAtInterval();
					break;
				}
			}
		};
		TimerTask tt =new TimerTask(){
			@Override
			public void run(){
				Message message = new Message();
				message.what = TIMERUN;
				handler.sendMessage(message);
			}
		};
		// First run happens at once (delay 0), then every 10000 ms; the Timer is a local variable,
		// so nothing here cancels it.
		timer.schedule(tt, 0, 10000);
	}


	
	private static  void sendMessageAtInterval(){
		UserDefinedMessage userDefinedMessage = UserDefinedMessage.getUserDefinedMessage();
		//先做查询哪些事件需要上报
		int eventCount = DataBaseUtil.selectEventAmount();
		// Skips the scan when the count is 500 or 0.
		if(eventCount!=500&&eventCount!=0){
			List<EventType> allevent = DataBaseUtil.selectAllRecord();
			if(allevent!=null){
				for(EventType eventtype : allevent){
					// A -2 row is passed to updateEventToDB and sent as 1, not deleted. A -1 row
					// is left untouched. Any other amount is deleted first, then sent with that
					// amount.
					if(eventtype.getEventAmount()==-2){
						DataBaseUtil.updateEventToDB(eventtype.getEventID());
						userDefinedMessage.sendUserDefinedMessage(eventtype.getEventID(), 1);
					}else{
						if(eventtype.getEventAmount()!=-1){
							DataBaseUtil.deleteEventByID(eventtype.getEventID());
							userDefinedMessage.sendUserDefinedMessage(eventtype.getEventID(), eventtype.getEventAmount());
						}
					}
				}
			}
		}
	}

//为应用中增加一个一次性事件记录
	public static void recordOneTimeUntilEnd(String typeID,Context context){
		UserDefinedMessage userDefinedMessage =  UserDefinedMessage.getUserDefinedMessage();
		//只在第一次启动期间记录一次，记录后写入SharedPreferences
        SharedPreferences oneTimeEvent = context.getSharedPreferences(ONETIMEEVENTTAG, 0);
        // Per-id mark in the oneTimeEvent preferences; 0 means this id has not been sent yet.
        int num = oneTimeEvent.getInt(typeID, 0);
        int startUpState = oneTimeEvent.getInt("FristStartUp",0);
         // State 1 is set by recordOneStartUp on the first launch; any other state sends nothing.
         if(startUpState==1){
             if(num==0){//没有记录则记录一次
                  SharedPreferences.Editor editor = oneTimeEvent.edit();
                  editor.putInt(typeID,1);
                  editor.commit();
                  userDefinedMessage.sendUserDefinedMessage(typeID, 1);
             }else{
             System.out.println("已经存在");
             }
         }else{
             if(num==2){
             System.out.println("非第一次启动。");
             }
		 }
	}

//第一次启动时以及不是第一次启动要做的事情。
	public static void recordOneStartUp(Context context){
		// FristStartUp moves 0 to 1 on the first call and 1 to 2 on the second, then stays 2;
		// calling it once per launch limits one-time events to the first launch.
		//FristStartUp：0未启动过，1第一次启动，2非第一次启动
		SharedPreferences oneTimeEvent = context.getSharedPreferences(ONETIMEEVENTTAG, 0);
		int startUpState = oneTimeEvent.getInt("FristStartUp",0);
		// commit writes synchronously, so a recordOneTimeUntilEnd call made right after sees the
		// new state.
		if(startUpState==0){
			SharedPreferences.Editor editor = oneTimeEvent.edit();
			editor.putInt("FristStartUp",1);
			editor.commit();
		}else if(startUpState==1){
			SharedPreferences.Editor editor = oneTimeEvent.edit();
			editor.putInt("FristStartUp",2);
			editor.commit();
		}
	}

}
