package com.solbevik.lguitar.tan8staff.util;

/**
 * The score key lives in the native library libtan8staff, which MainActivity loads at start; it is
 * loaded here too for a score opened before MainActivity ran.
 */
public class NativeUtil {

	static {
		// Runs on first use of this class; a second System.loadLibrary of the same name in one
		// class loader is ignored, so loading it in MainActivity too does no harm.
		System.loadLibrary("tan8staff");
	}

	/**
	 * Implemented in libtan8staff; an UnsatisfiedLinkError is thrown if the loaded library lacks a
	 * matching function.
	 */
	public native String getGtpPassword();
}
