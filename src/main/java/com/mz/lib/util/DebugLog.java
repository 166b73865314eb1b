/*
 * Holds a DEBUG flag fixed to false and leveled logging entry points with empty bodies, so a call
 * costs only the evaluation of its arguments.
 */
package com.mz.lib.util;

// Logging is disabled: every method is a no-op.
public class DebugLog {
	public static final boolean DEBUG = false;

	public static void logMessage(String message) {
	}

	public static void logTagged(String tag, String Message) {
	}

	public static void logDebug(String tag, String message) {
	}
	
	public static void logWarning(String tag, String Message) {
	}

	public static void logError(String tag, String Message) {
	}

	public static void logVerbose(String tag, String message) {
	}

}
