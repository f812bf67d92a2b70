package com.solbevik.lguitar.synth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Voice names of the synthesizer's bank (the DX7 ROM1A set sent by SynthesizerService), listed by
 * program number: position i is selected with programChange(0, i). 11 is the guitar every tool
 * starts with.
 */
public class YinSeDataBase {

	/**
	 * There are 32 voices, program numbers 0 to 31.
	 */
	private static final String[] VOICES = {"BRASS 1", "BRASS 2", "BRASS 3", "STRINGS 1", "STRINGS 2",
			"STRINGS 3", "ORCHESTRA", "PIANO 1", "PIANO 2", "PIANO 3", "E.PIANO 1", "GUITAR 1", "GUITAR 2",
			"SYN-LEAD 1", "BASS 1", "BASS 2", "E.ORGAN 1", "PIPES 1", "HARPSICH 1", "CLAV 1", "VIBE 1",
			"MARIMBA", "KOTO", "FLUTE 1", "ORCH-CHIME", "TUB BELLS", "STEEL DRUM", "TIMPANI", "REFS WHISL",
			"VOICE 1", "TRAIN", "TAKE OFF"};

	public static List<String> getYS() {
		// Each call returns a new list, so callers may change it without touching VOICES.
		return new ArrayList<String>(Arrays.asList(VOICES));
	}
}
