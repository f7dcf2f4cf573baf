/*
 * Holds the name of the custom permission used to receive JPush messages.
 */
package com.wellazo.logistics_driver.activity;

/**
 * JPush: Permission to Receive Message
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.wellazo.logistics_driver.activity.permission.JPUSH_MESSAGE";
	}
}
