/*
 * The contract between a quick view and the code that attaches it to the window manager. The
 * attach state flag, the scheduled removal and the placement values are all supplied by the
 * implementer.
 */
package com.selnelor.dtv.interfaces;

/**
 * A quick view that DTVActivity adds to the window manager at its own place and size, and that
 * removes itself a while after the last key.
 */
public interface ViewAddableInterface
{
    /**
     * Lets the attaching code check whether the view is already attached before adding or removing
     * it.
     */
    boolean isAddedToWmanager();

    void setAddedToWmanager(boolean isAddedToWmanager);

    /** Posts the removal that follows the view's idle time. */
    void sendDisappearMsg();

    /** Cancels a posted removal. */
    void removeMsg();

    /**
     * Position and size of the view in the window manager, chosen by the implementer.
     */
    int getViewAddableX();

    int getViewAddableY();

    int getViewAddableWidth();

    int getViewAddableHeight();
}
