/*
 * Lazily created singleton that posts a game event as kind "event" with eventID and amount, or a
 * log line as kind "log" with type and text.
 */
package com.TalveDex.Message;

/**
 * Reports the game's own events and log lines.
 */
public class UserDefinedMessage {
	private static UserDefinedMessage gUserDefinedMessage;

	public static synchronized UserDefinedMessage getUserDefinedMessage() {
		if(gUserDefinedMessage == null) {
			gUserDefinedMessage = new UserDefinedMessage();
		}
		return gUserDefinedMessage;
	}

	public void sendUserDefinedMessage(String eventID, int amount) {
		// The int amount goes into the JSON body as a number, for example
		// {"eventID":"X","amount":2}.
		MessagePoster.send("event", "eventID", eventID, "amount", amount);
	}

	public void sendUserDefinedLogMessage(String type, String text) {
		MessagePoster.send("log", "type", type, "text", text);
	}
}
