package com.TalveDex.Interface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.TalveDex.Util.CrashDispose;
import com.TalveDex.Util.DBHelper;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.RecordEventUtil;

/**
 * Entry of the analyzer. Only the first CreateInstance takes effect until RemoveInstance.
 */
public class TalveDexCore {
	private static TalveDexCore gTalveDexCore;

	public static void CreateInstance(Context context, boolean useCrashMsg) {
		if(gTalveDexCore == null) {
			gTalveDexCore = new TalveDexCore();
			GetInformation.createGetInformation(context);
			DBHelper.createDBHelper(context);
			if(useCrashMsg) {
				CrashDispose.createCrashDispose(context);
				CrashDispose.getCrashDispose().init();
			}
			RecordEventUtil.recordOneStartUp(context);
			// The upload timer's Handler needs a Looper, so it is started on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					RecordEventUtil.eventTimerStart();
				}
			});
		}
	}

	public static void RemoveInstance() {
		GetInformation.removeGetInformation();
		CrashDispose.removeCrashDispose();
		DBHelper.removeDBHelper();
		gTalveDexCore = null;
	}
}
