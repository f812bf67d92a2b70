/*
 * Callback that OpenPower.powerToOpen hands to PowerCheckTask; it receives a single boolean.
 */
package com.solbevik.lguitar.library.comm;

public interface OnOpenListener {
	
	public void OnOpen(boolean has);
	
}
