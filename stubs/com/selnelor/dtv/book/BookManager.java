// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.book;

import java.util.ArrayList;
import java.util.List;

public class BookManager {
    private final List<BookTask> mTasks = new ArrayList<>();

    /** Returns the new task's id. */
    public synchronized int addTask(BookTask task) {
        mTasks.add(task);
        return mTasks.size() - 1;
    }
}
