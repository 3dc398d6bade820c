/*
 * Each enum here holds a single constant.
 */
package com.alibaba.idst.nui;

/** Stand-in for the speech SDK's constants: the modes and log levels that TtsEngine passes. */
public final class Constants {
	public enum ModeType {
		MODE_TTS
	}

	public enum LogLevel {
		LOG_LEVEL_VERBOSE
	}
}
