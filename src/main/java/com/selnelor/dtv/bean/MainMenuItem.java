/*
 * Plain bean with getters and setters and no logic.
 */
package com.selnelor.dtv.bean;

/**
 * One row of a settings tab: the item id that the logic factory takes, and the shown name.
 */
public class MainMenuItem {
    /**
     * Boxed, so it stays null until setIndex is called, and unboxing it to an int before then
     * throws.
     */
    private Integer index;
    private String name;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
