/*
 * Callback through which a version check hands back its result code and the parsed update info.
 */
package com.solbevik.lguitar.music.update;

public interface ReturnInterface {
	void sendState(int state,UpdataInfo info);
}
