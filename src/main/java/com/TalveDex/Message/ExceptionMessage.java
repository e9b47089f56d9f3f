/*
 * Lazily created singleton that hands an error to MessagePoster as a "content" field, under the
 * kind "exception", "crash" or "luaCrash".
 */
package com.TalveDex.Message;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports caught exceptions, crashes and Lua script crashes.
 */
public class ExceptionMessage {
	private static ExceptionMessage gExceptionMessage;

	public static synchronized ExceptionMessage getExceptionMessage() {
		if(gExceptionMessage == null) {
			gExceptionMessage = new ExceptionMessage();
		}
		return gExceptionMessage;
	}

	public void sendExceptionMessage(Exception e) {
		StringWriter writer = new StringWriter();
		// Writes the whole stack trace, causes included, so content begins with a line such as
		// "java.lang.ArithmeticException: / by zero".
		e.printStackTrace(new PrintWriter(writer));
		MessagePoster.send("exception", "content", writer.toString());
	}

	public void sendCrashMessage(String crash) {
		MessagePoster.send("crash", "content", crash);
	}

	public void sendLuaCrashMessage(String crash) {
		MessagePoster.send("luaCrash", "content", crash);
	}
}
