/*
 * Holds one booking as given to its constructor; only the deletion mark is read back, and it
 * starts false.
 */
package com.selnelor.dtv.model;

/**
 * A row of the booking manager: start time, item, programme name and its icon, and whether it is
 * marked for deletion.
 */
public class ManageBean {
    private String time;
    private String item;
    private String name;
    private int drawableRes;
    private boolean deleteState = false;

    public ManageBean(String time, String item, String name, int drawableRes) {
        this.time = time;
        this.item = item;
        this.name = name;
        this.drawableRes = drawableRes;
    }

    public boolean isDeleteState() {
        return deleteState;
    }
}
