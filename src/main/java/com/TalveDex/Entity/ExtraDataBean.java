/*
 * Lazily created, process-wide holder for the nation sent with login messages; the nation is ""
 * until setNation is called.
 */
package com.TalveDex.Entity;

/**
 * Extra data that every login message carries.
 */
public class ExtraDataBean {
	private static ExtraDataBean gExtraDataBean;
	private String nation = "";

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ExtraDataBean getExtraDataBean() {
		if(gExtraDataBean == null) {
			gExtraDataBean = new ExtraDataBean();
		}
		return gExtraDataBean;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}
}
