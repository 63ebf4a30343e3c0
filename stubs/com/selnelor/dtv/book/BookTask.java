// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.book;

public class BookTask {
    private int mId = -1;

    public void setId(int id) {
        mId = id;
    }
}
