/*
 * Describes one row for the views that draw it: the kind of widget, what it shows, and the
 * accessors through which the view reads and writes the set's current value. Whoever builds the
 * row fills it through setters. A Refreshable view keeps it and reads the value again through its
 * accessor when refreshUI runs.
 */
package com.selnelor.dtv.model;

/**
 * One row of a settings panel or quick menu: a selector (type 0) over the string ids in data, a
 * progress bar (type 1) from 0 to maxProgress shown with offset added, or a VGA row (type 2).
 * The row reads and writes the set's value through its access interface.
 */
public class WidgetType
{
    public static final int TYPE_SELECTOR = 0;

    /**
     * The VGA row's type 2 has no constant here; VGASelectorView handles it.
     */
    public static final int TYPE_PROGRESS = 1;

    /** A row view that can show its widget type's current value again. */
    public interface Refreshable
    {
        void refreshUI();

        WidgetType getWidgetType();

        /**
         * True while the row's control holds focus; VGASelectorView reports its button's focus.
         */
        boolean getIsFocus();
    }

    /** A selector's value: an index into the widget type's data. */
    public interface AccessSysValueInterface
    {
        int getSysValue();

        /**
         * Called with an index into data; VGASelectorView calls it on every step, not only on
         * leaving the row.
         */
        void setSysValue(int value);
    }

    /** A progress bar's value, from 0 to the widget type's max progress. */
    public interface AccessProgressInterface
    {
        int getProgress();

        void setProgress(int progress);
    }

    private String name;

    private int type;

    private int id;

    /**
     * String resource ids; a selector's system value indexes this array, so that value must stay
     * within 0 to length minus one.
     */
    private int[] data;

    /**
     * Added to the progress for display only: with maxProgress 100 and offset -50, progress 0 to
     * 100 shows as -50 to 50.
     */
    private int offset;

    private int maxProgress;

    /**
     * Rows start enabled; VGASelectorView uses this flag to drop a disabled row's focusability and
     * to ignore its arrow clicks.
     */
    private boolean enable = true;

    private AccessSysValueInterface mAccessSysValueInterface;

    private AccessProgressInterface mAccessProgressInterface;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getID()
    {
        return id;
    }

    public void setID(int id)
    {
        this.id = id;
    }

    public int[] getData()
    {
        return data;
    }

    /**
     * Keeps the array itself, not a copy, so later changes to it show in the row; getData hands
     * back that same array.
     */
    public void setData(int[] data)
    {
        this.data = data;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public int getMaxProgress()
    {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public boolean isEnable()
    {
        return enable;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public AccessSysValueInterface getmAccessSysValueInterface()
    {
        return mAccessSysValueInterface;
    }

    public void setmAccessSysValueInterface(AccessSysValueInterface accessSysValueInterface)
    {
        this.mAccessSysValueInterface = accessSysValueInterface;
    }

    public AccessProgressInterface getmAccessProgressInterface()
    {
        return mAccessProgressInterface;
    }

    public void setmAccessProgressInterface(AccessProgressInterface accessProgressInterface)
    {
        this.mAccessProgressInterface = accessProgressInterface;
    }

    @Override
    public String toString()
    {
        return "WidgetType[" + name + ", type " + type + ", id " + id + "]";
    }
}
