package com.TalveDex.Entity;

/**
 * One row of the event table: amount -2 is a single event not yet sent, -1 one already sent,
 * any other value a count.
 */
public class EventType {
	private String eventID;
	private int eventAmount;

	public EventType(String eventID, int eventAmount) {
		this.eventID = eventID;
		this.eventAmount = eventAmount;
	}

	public String getEventID() {
		return eventID;
	}

	public int getEventAmount() {
		return eventAmount;
	}
}
