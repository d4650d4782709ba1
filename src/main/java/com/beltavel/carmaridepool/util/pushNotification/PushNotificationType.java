/*
 * Converts a push message into a notification type: parse Base64-decodes it, reads the text as a
 * decimal integer, keeps only the low 8 bits, and looks that value up by id.
 */
package com.beltavel.carmaridepool.util.pushNotification;

import android.util.Base64;

public enum PushNotificationType {
	BOLT_LICENSE_CHECK_OK("BOLT_LICENSE_OK",89); // (Y) 01011001
	
	public int getId() {
		return id;
	}

	private String name;
	private int id;
	
	PushNotificationType(String name, int id) {
		this.name = name;
		this.id = id;
	}
	
	
	public static PushNotificationType getType(int id) {
		for (PushNotificationType ps : PushNotificationType.values()) {
	        if(ps.getId() == id) {
	        	return ps;
	        }
	    }
		
		// Returns null for an unknown id, so callers must handle null.
		return null;
	}
	
	public static PushNotificationType parse(String systemMessage) {
		byte[] data = Base64.decode(systemMessage, Base64.DEFAULT);
		String charDecoded = new String(data);
		int charId = Integer.parseInt(charDecoded);
	    // Only the low byte counts, e.g. decoded "345" gives 345 & 0xFF = 89, which maps to
	    // BOLT_LICENSE_CHECK_OK.
	    int typeId = charId & 0xFF;
	    
	    return PushNotificationType.getType(typeId);
	}
}
