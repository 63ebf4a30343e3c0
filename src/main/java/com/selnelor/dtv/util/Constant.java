/*
 * Holds the app-wide integer codes for menus, quick-menu items, input sources and timeouts, plus a
 * set of mutable feature switches that start at built-in defaults. refreshUiConfig overwrites
 * those switches from the parsed UI configuration. Code that reads CEC_CTRL_ENABLE, AudioOnlyMode
 * and the rest therefore sees the defaults until that call runs, and the configured values
 * afterward. The switches are plain static fields with no locking and are shared by every caller
 * in the process.
 */
package com.selnelor.dtv.util;

import com.selnelor.dtv.xmlconfig.SettingItem;
import com.selnelor.dtv.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;

public class Constant {
    public static final boolean LOG_TAG = true;
	public static final int SETTING_UI_REFRESH_VIEWS = 0;
	public static final int TEXT_MAX = 19;
	public static final int BARLENGTH = 100;
	public static final int PROGRAM_GUIDE = 0;
	public static final int PICTURE_SETTING = 1;
	public static final int SOUND_SETTING = 2;
	public static final int CHANNEL_SETTING = 3;
	public static final int ADVANCE_SETTING = 4;
	public static final int TIME_SETTING = 5;

	public static final int EXIT_MUNE = 1;
	public static final int QUICK_NICAM_MODE = 0;
	public static final int QUICK_PICTURE_MODE = 1;
	public static final int QUICK_SOUND_MODE = 2;
	public static final int QUICK_SLEEP_MODE = 3;
	public static final int QUICK_FREEZE_MODE = 4;
	public static final int QUICK_ASPECT_MODE = 5;
	public static final int QUICK_DISPLAY_MODE = 6;

	/**
	 * These values overlap (SUB_PICTURE_MODE and SUB_SOUND_MODE are both 0), so they cannot serve
	 * as one shared key space across menus.
	 */
	public static final int SUB_PICTURE_MODE = 0;
	public static final int SUB_3D_MODE = 4;
	public static final int SUB_SOUND_MODE = 0;
	public static final int SUB_SLEEP_MODE = 2;
	public static final int SUB_ASPECT_MODE = 3;

	/**
	 * DTV_DISPEAR_TIME evaluates to 20000, four times DISAPPEAR_TIME.
	 */
	public static final int DISAPPEAR_TIME = 5000;
	public static final int DTV_DISPEAR_TIME = 20 * 1000;

	public static final String SOURCE_DBG = "SourceDbg";
	public static final String INTENT_ATV = "android.intent.hisiaction.HisiATV";

	/**
	 * Source indices run from 0 to 23 with no gaps; a new source should take the next free value
	 * so existing values keep their meaning.
	 */
	public static final int SOURCE_ATV = 0;
	public static final int SOURCE_DVBC = 1;
	public static final int SOURCE_DTMB = 2;
	public static final int SOURCE_CVBS1 = 3;
	public static final int SOURCE_CVBS2 = 4;
	public static final int SOURCE_CVBS3 = 5;
	public static final int SOURCE_VGA1 = 6;
	public static final int SOURCE_VGA2 = 7;
	public static final int SOURCE_YPBPR1 = 8;
	public static final int SOURCE_YPBPR2 = 9;
	public static final int SOURCE_HDMI1 = 10;
	public static final int SOURCE_HDMI2 = 11;
	public static final int SOURCE_HDMI3 = 12;
	public static final int SOURCE_OPS = 13;
	public static final int SOURCE_DP = 14;
	public static final int SOURCE_MEDIA = 15;
	public static final int SOURCE_MEDIA2 = 16;
	public static final int SOURCE_SCART1 = 17;
	public static final int SOURCE_SCART2 = 18;
	public static final int SOURCE_AUTO = 19;
	public static final int SOURCE_DVBT = 20;
    public static final int SOURCE_ATSC = 21;
	public static final int SOURCE_DVBS = 22;
    public static final int SOURCE_ISDBT = 23;

	public static final String KEY_PAD = "Hi Keypad";
	public static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libhidtv_multiroom_plugin.libhidtv_plugin.libhipvr_plugin";

	/**
	 * These switches hold defaults until refreshUiConfig runs; only SPDIF_CTRL_ENABLE starts on
	 * here, and ONLY_ONE_FAVORITES_ENABLE is declared further down, also on.
	 */
	public static boolean CEC_CTRL_ENABLE = false;
	public static boolean SRS_CTRL_ENABLE = false;
	public static boolean AVC_CTRL_ENABLE = false;
	public static boolean KEY_BACK_TO_HOME_ENABLE = false;
	public static boolean SPDIF_CTRL_ENABLE = true;
	public static boolean MENU_RESTORE_ENABLE = false;
	public static boolean BLUE_CTRL_ENABLE = false;
	/**
	 * Names matched exactly (case-sensitive equals) against SettingItem names in refreshUiConfig;
	 * each one selects the field that item updates.
	 */
	private static final String CEC = "CEC";
	private static final String SRS = "SRS";
	private static final String BackHome = "BackHome";
	private static final String SPDIF = "SPDIF";
	private static final String MenuRestore = "MenuRestore";
	private static final String BlueScreen = "BlueScreen";
	private static final String AudioOnly = "AudioOnly";
	private static final String NoSignal = "NoSignal";

	public static final String AUDIO_ONLY_POWER = "power";
	public static final String AUDIO_ONLY_ANY_KEY = "anykey";
	public static final String NO_SIGNAL_STAY = "stay";
	public static final String NO_SIGNAL_JUMP = "jump";
	public static final String NO_SIGNAL_SMOOTH = "smooth";
	/**
	 * Both default to one of the option strings above, but refreshUiConfig replaces them with
	 * whatever type string the config item carries, without checking it against these options.
	 */
	public static String AudioOnlyMode = AUDIO_ONLY_POWER;
	public static String NO_SIGNAL_MODE = NO_SIGNAL_SMOOTH;
	private static final String OnlyOneFavorites = "OnlyOneFavorites";
	public static boolean ONLY_ONE_FAVORITES_ENABLE = true;


	public static final int AUDIO_ONLY_POWER_REMINDE = 2;
	public static final int AUDIO_ONLY_ANYKEY_REMINDE = 5;


	/**
	 * Walks every parsed setting item and copies its show flag or type string into the matching
	 * switch. Items with unknown names are ignored, and switches with no matching item keep their
	 * current value. If a name appears twice, the later item wins. A null item name would throw,
	 * because equals is called on the name.
	 */
	public static void refreshUiConfig(){
		ArrayList<SettingItem> settingItems = UiConfigXmlParse.getSettingItemList();
		for(int i = 0; i < settingItems.size(); i++){
			if(settingItems.get(i).getName().equals(CEC)){
				CEC_CTRL_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(SRS)){
				SRS_CTRL_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(BackHome)){
					KEY_BACK_TO_HOME_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(SPDIF)){
				SPDIF_CTRL_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(MenuRestore)){
				MENU_RESTORE_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(BlueScreen)){
				BLUE_CTRL_ENABLE = settingItems.get(i).isShow();
			}else if(settingItems.get(i).getName().equals(AudioOnly)){
				// Example: an item named AudioOnly whose type is "anykey" sets AudioOnlyMode to
				// the same value as AUDIO_ONLY_ANY_KEY.
				AudioOnlyMode = settingItems.get(i).getType();
			}else if(settingItems.get(i).getName().equals(NoSignal)){
				NO_SIGNAL_MODE = settingItems.get(i).getType();
			}else if(settingItems.get(i).getName().equals(OnlyOneFavorites)){
				ONLY_ONE_FAVORITES_ENABLE = settingItems.get(i).isShow();
			}
		}
	}
}
