/*
 * Replaces the process-wide uncaught-exception handler. createCrashDispose stores the context in a
 * static field and makes one instance; init must then be called on it to remember the previous
 * default handler and install this one. On a crash, crashDispose shows a toast from a helper
 * thread if the crash is on the main thread. It then sends the stack traces of the cause chain
 * through ExceptionMessage.sendCrashMessage. uncaughtException then waits three seconds and ends
 * the process when on the main thread.
 */
package com.TalveDex.Util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.TalveDex.Message.ExceptionMessage;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashDispose implements Thread.UncaughtExceptionHandler  {
	private Thread.UncaughtExceptionHandler gDefaultHandler;
	private static CrashDispose gCrashDispose;
	private static Context gContext;
	public static void createCrashDispose(Context context) {  
	    if(gCrashDispose == null) {  
	    	gCrashDispose = new CrashDispose(context);  
	    }  
	}  
	        
	public static CrashDispose getCrashDispose() {  
	    return gCrashDispose;  
	}  
	
	public static void removeCrashDispose() {  
	    if(gCrashDispose != null) {  
	    	gCrashDispose = null;  
	    }  
	}  
	public CrashDispose(Context context)
	{
		gContext = context;
	}

	public void init() {
		gDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// crashDispose returns false only for a null throwable, so the previous handler is called
		// only in that case, and only if one was saved by init.
		if (!crashDispose(ex) && gDefaultHandler != null) {
			gDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only a crash on the main thread ends the process here; for a crash on another
			// thread, nothing more happens after the pause.
			if(Looper.myLooper() == Looper.getMainLooper()) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}

	private boolean crashDispose(Throwable ex) {
		if(ex != null) {
			if(Looper.myLooper() == Looper.getMainLooper()) {
			// A toast needs a Looper on the thread that shows it. This new thread prepares its own
			// Looper and loops so the message can appear while the main thread is inside the
			// handler.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(gContext, "出现异常情况,即将退出", Toast.LENGTH_SHORT)
							.show();
					Looper.loop();
				}
			}.start();
			}
			Writer writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			Throwable cause = ex;
			// Walks getCause() until null, so each throwable in the chain prints its trace into
			// the same buffer.
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			String result = writer.toString();
			ExceptionMessage.getExceptionMessage().sendCrashMessage(result);
			try {
				writer.close();
				pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}
}
