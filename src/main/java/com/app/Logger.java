package com.app;

public class Logger {

	// logging is disabled
	public static void log(String tag, String msg) {
	}
}
