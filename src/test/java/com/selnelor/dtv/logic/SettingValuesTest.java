/*
 * Checks the static value tables in SettingValueMaps and InterfaceValueMaps against the lookups by
 * position that read them, and that every selector widget LogicFactory builds reads back each
 * index it is set to. Each test starts from a fresh HitvManager, so values one test writes into
 * the set's state do not carry into another. The tests rest only on the tables' shape: a row's id
 * column must equal its position, and a selector's getSysValue must return what setSysValue was
 * given.
 */
package com.selnelor.dtv.logic;

import static com.selnelor.dtv.interfaces.SettingValueMaps.I;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.interfaces.SettingValueMaps;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.logic.factory.InterfaceLogic;
import com.selnelor.dtv.logic.factory.LogicFactory;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The value tables' rules that the settings menu and the quick menus rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingValuesTest {

    /**
     * JUnit fixes no order among the tests and two of them write settings, so each one must begin
     * from the set's default values.
     */
    @Before
    public void freshSet() {
        HitvManager.freshSet();
    }

    /** SettingLayout and SettingListAdapter take rows by position: SPDIF at 5, treble 1, bass 2. */
    @Test
    public void tabRowsSitAtTheirIds() {
        int[][][] tabs = {SettingValueMaps.program_guide, SettingValueMaps.pic_setting,
                SettingValueMaps.sound_setting, SettingValueMaps.channel_scan_setting,
                SettingValueMaps.adv_setting, SettingValueMaps.time_setting};
        for (int[][] tab : tabs) {
            for (int i = 0; i < tab.length; i++) {
                assertEquals(i, tab[i][I.ID.ordinal()]);
            }
        }
        // Because ids equal positions, sound_setting[5] is the row with id 5, and it must carry
        // the SPDIF string; treble and bass are checked the same way.
        assertEquals(R.string.sound_treble, SettingValueMaps.sound_setting[1][I.VAL.ordinal()]);
        assertEquals(R.string.sound_bass, SettingValueMaps.sound_setting[2][I.VAL.ordinal()]);
        assertEquals(R.string.sound_spdif, SettingValueMaps.sound_setting[5][I.VAL.ordinal()]);
    }

    /** The menu-time and sleep-time indexes select their rows directly; row 0 never closes. */
    @Test
    public void timeIndexesSelectTheirRows() {
        // Column 0 holds the row's own index, so a stored index picks the row with that id without
        // any search.
        for (int[][] table : new int[][][] {InterfaceValueMaps.menu_hold_time,
                InterfaceValueMaps.sleep_time}) {
            for (int i = 0; i < table.length; i++) {
                assertEquals(i, table[i][0]);
            }
        }
        // The fresh set gives a menu time of 10000. Setting index 0 then gives 0, the value from
        // row 0.
        assertEquals(10000, SystemSettingInterface.getMenuShowTime());
        SystemSettingInterface.setMenuTimeIndex(0);
        assertEquals(0, SystemSettingInterface.getMenuShowTime());
    }

    /** Every selector of the menu's rows and of the quick menus shows the entry it was set to. */
    @Test
    public void everySelectorKeepsTheEntryItIsSetTo() {
        // Gathers the widgets of every row of the picture, sound and time tabs, plus the widgets
        // of the four quick menus. A row that the factory gives no logic for returns null and is
        // skipped.
        LogicFactory factory = new LogicFactory(RuntimeEnvironment.getApplication());
        List<WidgetType> widgets = new ArrayList<WidgetType>();
        int[] tabs = {Constant.PICTURE_SETTING, Constant.SOUND_SETTING, Constant.TIME_SETTING};
        int[][][] rows = {SettingValueMaps.pic_setting, SettingValueMaps.sound_setting,
                SettingValueMaps.time_setting};
        for (int t = 0; t < tabs.length; t++) {
            for (int id = 0; id < rows[t].length; id++) {
                InterfaceLogic logic = factory.createLogic(tabs[t], id, "row");
                if (logic != null) {
                    widgets.addAll(logic.getWidgetTypeList());
                }
            }
        }
        for (int n : new int[] {Constant.QUICK_PICTURE_MODE, Constant.QUICK_SOUND_MODE,
                Constant.QUICK_SLEEP_MODE, Constant.QUICK_DISPLAY_MODE}) {
            widgets.addAll(factory.createLogicQuickly(n).getWidgetTypeList());
        }
        // Each index is written and read back, from the last entry of the selector's data down to
        // 0. The widget's name is the assertion message, so a failure names the selector.
        for (WidgetType widget : widgets) {
            if (widget.getType() == WidgetType.TYPE_SELECTOR) {
                for (int i = widget.getData().length - 1; i >= 0; i--) {
                    widget.getmAccessSysValueInterface().setSysValue(i);
                    assertEquals(widget.getName(), i, widget.getmAccessSysValueInterface().getSysValue());
                }
            }
        }
        // The factory returns null for row 0 of the advanced tab, the same case that the null
        // check above skips.
        assertNull(factory.createLogic(Constant.ADVANCE_SETTING, 0, "row"));
    }
}
