/*
 * Declares what the menu needs from one settings row's logic: the widget types of the panel it
 * opens, and a handler it posts refresh requests to.
 */
package com.selnelor.dtv.logic.factory;

import android.os.Handler;

import com.selnelor.dtv.model.WidgetType;

import java.util.List;

/**
 * The logic of one settings row. Its widget types are the rows of the panel that opens for it;
 * null opens no panel. Through the handler it asks the panel to refresh rows: message what
 * Constant.SETTING_UI_REFRESH_VIEWS, obj the List of their names.
 */
public interface InterfaceLogic
{
    List<WidgetType> getWidgetTypeList();

    void setHandler(Handler handler);
}
