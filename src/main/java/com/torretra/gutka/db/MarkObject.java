/*
 * Holds one marked spot, a bani title and an int index, as AppDatabase's mark methods store, find
 * and delete it.
 */
package com.torretra.gutka.db;

public class MarkObject {
    String baniTitle;
    int indexWhereForget;

    public MarkObject(String baniTitle, int indexWhereForget) {
        this.baniTitle = baniTitle;
        this.indexWhereForget = indexWhereForget;
    }

    public String getBaniTitle() {
        return baniTitle;
    }

    public void setBaniTitle(String baniTitle) {
        this.baniTitle = baniTitle;
    }

    public int getIndexWhereForget() {
        return indexWhereForget;
    }

    public void setIndexWhereForget(int indexWhereForget) {
        this.indexWhereForget = indexWhereForget;
    }

    /**
     * getMarkPoints uses this constructor and then fills the fields through the setters.
     */
    public MarkObject() {
    }
}
