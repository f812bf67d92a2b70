/*
 * Holds the scale catalogue and spells the notes of a chosen scale in a chosen key, given as a
 * semitone index from C. The doubled 24-entry name tables let a key offset of up to 11 be added to
 * any octave position without wrapping. getMusicScaleNotes is the letter-correct speller: it finds
 * the tonic's letter with noteToLineSymbol, steps through the scale's letter offsets, and has
 * lineToName add as many sharps or flats as the gap from the natural letter needs. The p12 methods
 * instead read names straight from the tables by semitone, so they always spell with sharps.
 */
package com.solbevik.lguitar.music.activity.scale;

import java.util.ArrayList;
import java.util.List;

/*
 * Note name tables and the helpers that turn a scale's pitch classes into note names,
 * line positions and accidentals.
 */
public class ScaleDataBase {
    /**
     * Every scale the tool offers, in list order. Data[0] is the major scale: the fretboard
     * derives the open strings from it and it is the default. For each scale note, scaleNotes7
     * holds its semitones above the tonic, noteLines7 its letter steps above the tonic's letter
     * and lineSymbols7 its accidental against the major scale.
     */
    public static ScaleInfo[] Data = {
            new ScaleInfo("Major", "自然大调", new int[]{1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1}, "1 2 3 4 5 6 7",
                    new int[]{0, 2, 4, 5, 7, 9, 11}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, 0, 0, 0, 0, 0}, true),
            new ScaleInfo("Natural Minor", "自然小调", new int[]{1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0}, "1 2 b3 4 5 b6 b7",
                    new int[]{0, 2, 3, 5, 7, 8, 10}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, -1, 0, 0, -1, -1}, false),
            new ScaleInfo("Harmonic Minor", "和声小调", new int[]{1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1}, "1 2 b3 4 5 b6 7",
                    new int[]{0, 2, 3, 5, 7, 8, 11}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, -1, 0, 0, -1, 0}, false),
            new ScaleInfo("Melodic Minor", "旋律小调", new int[]{1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1}, "1 2 b3 4 5 6 7",
                    new int[]{0, 2, 3, 5, 7, 9, 11}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, -1, 0, 0, 0, 0}, false),
            new ScaleInfo("Dorian", "多利亚调式", new int[]{1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 1, 0}, "1 2 b3 4 5 6 b7",
                    new int[]{0, 2, 3, 5, 7, 9, 10}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, -1, 0, 0, 0, -1}, false),
            new ScaleInfo("Phrygian", "弗里几亚调式", new int[]{1, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0}, "1 b2 b3 4 5 b6 b7",
                    new int[]{0, 1, 3, 5, 7, 8, 10}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, -1, -1, 0, 0, -1, -1}, false),
            new ScaleInfo("Lydian", "利底亚调式", new int[]{1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1}, "1 2 3 #4 5 6 7",
                    new int[]{0, 2, 4, 6, 7, 9, 11}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, 0, 1, 0, 0, 0}, true),
            new ScaleInfo("Mixolydian", "混合利底亚调式", new int[]{1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0}, "1 2 3 4 5 6 b7",
                    new int[]{0, 2, 4, 5, 7, 9, 10}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, 0, 0, 0, 0, 0, -1}, true),
            new ScaleInfo("Locrian", "洛克利亚调式", new int[]{1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0}, "1 b2 b3 4 b5 b6 b7",
                    new int[]{0, 1, 3, 5, 6, 8, 10}, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{0, -1, -1, 0, -1, -1, -1}, false),
            new ScaleInfo("Major Pentatonic", "大调五声音阶", new int[]{1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0}, "1 2 3 5 6",
                    new int[]{0, 2, 4, 7, 9}, new int[]{0, 1, 2, 4, 5}, new int[]{0, 0, 0, 0, 0}, true),
            new ScaleInfo("Minor Pentatonic", "小调五声音阶", new int[]{1, 0, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0}, "1 b3 4 5 b7",
                    new int[]{0, 3, 5, 7, 10}, new int[]{0, 2, 3, 4, 6}, new int[]{0, -1, 0, 0, -1}, false),
            new ScaleInfo("Blues", "布鲁斯音阶", new int[]{1, 0, 0, 1, 0, 1, 1, 1, 0, 0, 1, 0}, "1 b3 4 b5 5 b7",
                    new int[]{0, 3, 5, 6, 7, 10}, new int[]{0, 2, 3, 4, 4, 6}, new int[]{0, -1, 0, -1, 0, -1}, false),
    };

    // 音符名
    public static final String[] noteName = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B",
            "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * Degree-number names in the same two-octave layout as noteName, so index i + keyIndex stays
     * in range for key indexes 0 to 11.
     */
    public static final String[] noteNName = {"1", "1#", "2", "2#", "3", "4", "4#", "5", "5#", "6", "6#", "7",
            "1", "1#", "2", "2#", "3", "4", "4#", "5", "5#", "6", "6#", "7"};
    
    /** 将一个8度范围内12音位置映射到线索引 */
    private int[] octaveLines = {0, 1, 1, 2, 2, 3, 3, 4, 5, 5, 6, 6};
    
    /**
     * Accidental for each octaveLines entry: positions 1, 3, 8 and 10 are spelled as flats of the
     * next letter (Db, Eb, Ab, Bb), and position 6 as F#.
     */
    private int[] octaveSymbols = {0, -1, 0, -1, 0, 0, 1, 0, -1, 0, -1, 0};
    
         /**
          * Display names with real sharp and flat signs, spelled the same way as the
          * substituteLines and substituteSymbols pair (C♯, E♭, F♯, G♯, B♭).
          */
         private String[] substituteNoteNames = {"C", "C\u266F", "D", "E♭", "E",
            "F", "F\u266F", "G", "G\u266F", "A", "B♭", "B"};

    /** 替代音的线索引，将一个8度范围内12音位置映射到线索引 */
    private int[] substituteLines = {0, 0, 1, 2, 2,
            3, 3, 4, 4, 5, 6, 6};
    
    /**
     * Accidental paired with substituteLines; it differs from octaveSymbols only at positions 1
     * and 8, which become C# and G# instead of Db and Ab.
     */
    private int[] substituteSymbols = {0, 1, 0, -1, 0,
            0, 1, 0, 1, 0, -1, 0};


    // 各线所代表的音级，位置元素索引为线索引
    private int lineNotes[] = {0, 2, 4, 5, 7, 9, 11};

    /**
     * Letter of each line, indexed like lineNotes.
     */
    private String lineNames[] = { "C", "D", "E", "F", "G", "A", "B" };
    
    /**
     * Number of letter lines in an octave, used to wrap line indexes.
     */
    private final int TUNE_TONE = 7;
    
    /**
     * Semitones per octave, used to bring a note's offset from its natural letter back into range.
     */
    private final int TWELVE_TONE = 12;
    

        
    /**
     * 线名称及升记号转音名称及升记号
     * @param line 线索引
     * @param sym 升记号
     * @return 音名称及升记号
     */
    private String lineToName(int line, int sym) {
        String retName = null;
        
        // Reduces the line so any letter step above B wraps back to C.
        line = line % TUNE_TONE;
        
        StringBuilder sb = new StringBuilder();
        sb.append(lineNames[line]);
        
        for (int i = 0; i < Math.abs(sym); i++) {
            // 升号
            if (sym > 0) {
                sb.append("#");
            }
            // 降号
            else {
                sb.append("b");
            }
        }

        retName = sb.toString();

        return retName;
        
    }
    

        
    /**
     * 音符在8度范围内符号位置映射到线索引
     * @param npos 12音符在8度范围内符号位置
     * @param scaleIndex 音阶索引
     * @param keyIndex 音阶下标
     * @return 线索引数组{线索引, 升记号}
     */
    private int[] noteToLineSymbol(int npos, int scaleIndex, int keyIndex, boolean exward) {
        int[] lineSymbol = new int[2];
        
        // 处理C#/Db,G#/Ab
        switch (npos % TWELVE_TONE) {
        case 1:
        case 8:
            if (exward) {
                lineSymbol[0] = octaveLines[npos];
                lineSymbol[1] = octaveSymbols[npos];  
            } else {
                lineSymbol[0] = substituteLines[npos];
                lineSymbol[1] = substituteSymbols[npos];
            }  
            break;
        // Every other position has the same line and accidental in both tables, so octaveLines and
        // octaveSymbols serve alone.
        default:
            lineSymbol[0] = octaveLines[npos];
            lineSymbol[1] = octaveSymbols[npos];
            break;
        }

        return lineSymbol;
    }
    
    
    /**
     * 12音位置的布尔数组生成12音音名的字符串数组
     * @param noteInfo 当前调式音阶
     * @param keyIndex 音阶下标
     * @return 字符串数组
     */
    private String[] p12ToNoteName(ScaleInfo noteInfo, int keyIndex) {
        // Collects names only for positions flagged 1 in note12, shifted up by the key; every name
        // comes from the sharp-spelled noteName table.
        String[] retName = new String[noteInfo.getNoteCount()];
        
        for (int i = 0, j = 0; i < noteInfo.note12.length; i++) {
            if (noteInfo.note12[i] == 1) {
                retName[j++] = noteName[i + keyIndex];
            }
        }
         
        return retName;
    }

    /**
     * 与音阶音程位置对应的音符名字列表
     * @param noteInfo 当前调式音阶
     * @param keyIndex 音阶下标
     * @return 字符串列表
     */
    public List<String> getMusicScaleNotes(ScaleInfo noteInfo, int keyIndex) {
        List<String> noteList = new ArrayList<String>();
        
        // Only the tonic's letter line is used here; its spelling depends on whether the scale is
        // marked major.
        int lineIndex = noteToLineSymbol(keyIndex, 0, 0, noteInfo.isMajor())[0];
        for (int i = 0; i < noteInfo.getScaleNotes7().length; i++) {
            // Absolute pitch of this degree, from 0 up to 21, which can exceed one octave.
            int sds7 = noteInfo.getScaleNotes7()[i] + keyIndex;
            int line = (noteInfo.getNoteLines7()[i] + lineIndex) % TUNE_TONE;
            // Semitone gap between the degree and its natural letter. Continuing the example, 11 +
            // 11 = 22 and lineNotes[5] is 9, so soff is 13.
            int soff = sds7 - lineNotes[line];
            
            // A gap above 2 means the pitch lies an octave past the letter; subtracting 12 turns
            // 13 into 1, which is spelled A#.
            if (soff > 2) {
                soff = soff - TWELVE_TONE;
            }

            // A gap below -2 means the letter lies in the next octave; adding 12 brings the gap
            // back to a small accidental.
            if (soff < -2) {
                soff = soff + TWELVE_TONE;
            }

            String soffStr = lineToName(line, soff);
            noteList.add(soffStr);
        }
        
        return noteList;
    }
    
    
    /**
     * 12音位置的布尔数组生成12音音名的字符串数组
     * @param noteInfo 当前调式音阶
     * @param keyIndex 音阶下标
     * @return 字符串数组
     */
    public String[] p12ToNoteNName(ScaleInfo noteInfo, int keyIndex) {
        String[] retName = new String[noteInfo.getNoteCount()];
        
        for (int i = 0, j = 0; i < noteInfo.note12.length; i++) {
            if (noteInfo.note12[i] == 1) {
                // Same selection as p12ToNoteName, but it returns degree numbers relative to C
                // rather than letter names.
                retName[j++] = noteNName[i + keyIndex];
                
            }
        }
         
        return retName;
    }
}
