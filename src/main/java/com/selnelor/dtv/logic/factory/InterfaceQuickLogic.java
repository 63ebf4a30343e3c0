/*
 * Declares what live TV needs from a quick menu's logic: its number and its widget types.
 */
package com.selnelor.dtv.logic.factory;

import com.selnelor.dtv.model.WidgetType;

import java.util.List;

/** The logic of a quick menu on live TV: one widget type, cycled by its own remote key. */
public interface InterfaceQuickLogic
{
    /** The quick menu's number, as given to LogicFactory.createLogicQuickly. */
    int getLogicId();

    List<WidgetType> getWidgetTypeList();
}
