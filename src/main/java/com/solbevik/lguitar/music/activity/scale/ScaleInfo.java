/*
 * Holds one scale's names, description, a 12-entry semitone mask note12 in which 1 marks a member,
 * and 7-note data with a major flag. NoteView reads note12 and getNoteCount for layout and pitch,
 * while the copy constructor and clone copy to different depths.
 */
package com.solbevik.lguitar.music.activity.scale;

/**
 * 这个是保存音阶信息的类
 *
 */
class ScaleInfo implements Cloneable {
    public String enName;// 英文名字
    public String cnName;// 中文名字
    public String detail;// 一些描述之类的
    public int[] note12;// 对应12-int数组
    private int[] scaleNotes7;// 对应7音的int数组

    private int[] noteLines7;// 7音音阶的线
    private int[] lineSymbols7;// 线的符号

    private boolean isMajor;// 是否是大调


    /**
     * Copies only the two names and the note12 reference, so both objects share one array; detail
     * and the 7-note arrays stay null and isMajor stays false.
     */
    public ScaleInfo(ScaleInfo scaleInfo) {
        this.enName = scaleInfo.enName;
        this.cnName = scaleInfo.cnName;
        this.note12 = scaleInfo.note12;
    }


    // note12 按Do-Si的12个半音标记，值为1的位置是音阶中的音

    public ScaleInfo(String enName, String cnName, int[] note12,
                     String detail, int[] scaleNotes7, int[] noteLines7,
                     int[] lineSymbols7, boolean isMajor) {
        super();
        this.enName = enName;
        this.cnName = cnName;
        this.note12 = note12;

        this.detail = detail;
        this.scaleNotes7 = scaleNotes7;
        this.noteLines7 = noteLines7;
        this.lineSymbols7 = lineSymbols7;
        this.isMajor = isMajor;
    }


    @Override
    public ScaleInfo clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; each non-null array is then replaced by its own
        // copy, so changing an array in the clone leaves this object unchanged, while detail keeps
        // the same reference.
        final ScaleInfo clone = (ScaleInfo) super.clone();

        if (cnName != null) {
            clone.cnName = new String(cnName);
        }

        if (enName != null) {
            clone.enName = new String(enName);
        }

        if (note12 != null) {
            clone.note12 = note12.clone();
        }

        if (scaleNotes7 != null) {
            clone.scaleNotes7 = scaleNotes7.clone();
        }

        if (noteLines7 != null) {
            clone.noteLines7 = noteLines7.clone();
        }

        if (lineSymbols7 != null) {
            clone.lineSymbols7 = lineSymbols7.clone();
        }
        clone.isMajor = isMajor;
        return clone;
    }


    public String getCnName() {

        return cnName;
    }

    public String getDetail() {
        return detail;
    }

    public String getEnName() {
        return enName;
    }

    public int[] getLineSymbols7() {
        return lineSymbols7;
    }


    /**
     * Returns the stored array itself, so changes made through it reach this scale.
     */
    public int[] getNote12() {

        return note12;
    }

    /**
     * Counts entries equal to exactly 1, recounting on each call; {1,0,1,0,1,1,0,1,0,1,0,1} gives
     * 7, and NoteView calls this on every draw and measure.
     */
    public int getNoteCount() {
        int i = 0;
        for (int j = 0; j < note12.length; j++) {
            if (note12[j] == 1)
                i++;
        }
        return i;
    }

    public int[] getNoteLines7() {
        return noteLines7;
    }

    public int[] getScaleNotes7() {
        return scaleNotes7;
    }

    public boolean isMajor() {
        return isMajor;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLineSymbols7(int[] lineSymbols7) {
        this.lineSymbols7 = lineSymbols7;
    }

    public void setMajor(boolean isMajor) {
        this.isMajor = isMajor;
    }

    public void setNote12(int[] note12) {
        this.note12 = note12;
    }

    public void setNoteLines7(int[] noteLines7) {
        this.noteLines7 = noteLines7;
    }

    public void setScaleNotes7(int[] scaleNotes7) {
        this.scaleNotes7 = scaleNotes7;
    }

}
