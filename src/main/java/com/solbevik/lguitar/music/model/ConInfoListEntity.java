/*
 * Wraps a list named ag of ConInfoEntity items, empty by default; setAg stores the given list
 * itself.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class ConInfoListEntity extends BaseEntity {
    private List<ConInfoEntity> ag = new ArrayList<ConInfoEntity>();

    public List<ConInfoEntity> getAg() {
        return ag;
    }

    public void setAg(List<ConInfoEntity> ag) {
        this.ag = ag;
    }
}
