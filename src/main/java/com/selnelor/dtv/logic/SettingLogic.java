/*
 * The base for the tab logics. Subclass constructors call addSelector and addProgress, each of
 * which makes a WidgetType, adds it to the list and links it back to the subclass's getValue and
 * setValue by widget id. Values are read from the platform each time a widget asks, so none are
 * cached here. The handler set by the panel carries refresh requests back to the panel.
 */
package com.selnelor.dtv.logic;

import android.content.Context;
import android.os.Handler;

import com.selnelor.dtv.logic.factory.InterfaceLogic;
import com.selnelor.dtv.logic.factory.InterfaceQuickLogic;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A logic that lists its widget types and reads and writes their platform values by widget id
 * (a SettingValueMaps.WIDGET_TYPE_ID ordinal).
 */
public abstract class SettingLogic implements InterfaceLogic, InterfaceQuickLogic
{
    /** The logic id of a settings menu row, which is no quick menu. */
    public static final int MENU_ROW = -1;

    /**
     * Kept so subclasses can start screens and send broadcasts, as ChannelLogic and TimeLogic do.
     */
    protected Context mContext;

    /**
     * MENU_ROW for a settings menu row; any other value is the quick menu's own id.
     */
    private int mLogicId;

    /**
     * Null until setHandler is called, and refresh does nothing while it is null.
     */
    private Handler mHandler;

    /**
     * Holds widgets in the order the subclass constructor adds them.
     */
    protected List<WidgetType> mWidgetTypeList = new ArrayList<WidgetType>();

    protected SettingLogic(Context context, int logicId)
    {
        mContext = context;
        mLogicId = logicId;
    }

    protected abstract int getValue(int id);

    protected abstract void setValue(int id, int value);

    @Override
    public int getLogicId()
    {
        return mLogicId;
    }

    @Override
    public List<WidgetType> getWidgetTypeList()
    {
        return mWidgetTypeList;
    }

    @Override
    public void setHandler(Handler handler)
    {
        mHandler = handler;
    }

    /** A selector over the rows of table: its index is the row of the platform value. */
    protected void addSelector(String name, final int id, final int[][] table)
    {
        WidgetType widgetType = newWidgetType(name, WidgetType.TYPE_SELECTOR, id);
        widgetType.setData(Util.createArrayOfParameters(table));
        widgetType.setmAccessSysValueInterface(new WidgetType.AccessSysValueInterface()
        {
            @Override
            public int getSysValue()
            {
                // Runs at each read. The platform value goes to its row, for example sound mode 8
                // → row 7 of sound_mode.
                return Util.getIndexFromArray(getValue(id), table);
            }

            @Override
            public void setSysValue(int index)
            {
                // The reverse of getSysValue: selector row → column 0 value, for example row 7 →
                // 8. An index past the table throws.
                setValue(id, table[index][0]);
            }
        });
    }

    /** A progress bar from 0 to 100, shown with offset added. */
    protected void addProgress(String name, final int id, int offset)
    {
        WidgetType widgetType = newWidgetType(name, WidgetType.TYPE_PROGRESS, id);
        // The offset only shifts what is shown; getProgress and setProgress pass the stored value
        // unchanged.
        widgetType.setOffset(offset);
        widgetType.setMaxProgress(100);
        widgetType.setmAccessProgressInterface(new WidgetType.AccessProgressInterface()
        {
            @Override
            public int getProgress()
            {
                // Read from the platform each time it is asked for.
                return getValue(id);
            }

            @Override
            public void setProgress(int progress)
            {
                setValue(id, progress);
            }
        });
    }

    private WidgetType newWidgetType(String name, int type, int id)
    {
        WidgetType widgetType = new WidgetType();
        widgetType.setName(name);
        widgetType.setType(type);
        widgetType.setID(id);
        // Adding here is what puts the widget into getWidgetTypeList's result.
        mWidgetTypeList.add(widgetType);
        return widgetType;
    }

    /** Asks the panel to show the values of these rows again. */
    protected void refresh(List<String> names)
    {
        if (mHandler != null)
        {
            // The message's obj is the name list and its what is SETTING_UI_REFRESH_VIEWS. It is
            // handled on the handler's own thread, not inside setValue.
            mHandler.obtainMessage(Constant.SETTING_UI_REFRESH_VIEWS, names).sendToTarget();
        }
    }
}
