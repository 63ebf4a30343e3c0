/*
 * Builds a settings screen with a row of section headers, a sliding focus marker, and a list of
 * options for the chosen section. Left and right keys or a header click change mFocusIndex and
 * call refreshDataAndLocation, which animates the marker and posts the section index to
 * mRefreshSettingListHandler. That handler filters the section's table through generateItemList
 * and hands the names to the adapter. Clicking an option maps its row back to a stable item id,
 * asks LogicFactory for a logic object, and shows it in a shared AlertDialog while this layout is
 * hidden. Window focus changes show or hide the layout and place the marker on picture settings
 * the first time.
 */
package com.selnelor.dtv.widget;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.R;
import com.selnelor.dtv.SettingActivity;
import com.selnelor.dtv.adapter.SettingListAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.bean.MainMenuItem;
import com.selnelor.dtv.interfaces.AudioInterface;
import com.selnelor.dtv.interfaces.SettingValueMaps;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.logic.factory.InterfaceLogic;
import com.selnelor.dtv.logic.factory.LogicFactory;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Several paths cast mContext to SettingActivity, so the hosting Context must be one; inflation
 * from XML goes through the two-argument constructor.
 */
public class SettingLayout extends RelativeLayout {
    private static final String TAG = "DTV_SettingLayout";

    private ListView menuOptionsListView;

    private LinearLayout upArrowLayout;

    private LinearLayout downArrowLayout;

    private LinearLayout menuContainerLayout;

    private LinearLayout menuItemLay;

    /**
     * Marker that slides under the focused header; its x is animated in refreshDataAndLocation.
     */
    private ImageView focusImg;

    private Context mContext;

    private LogicFactory mLogicFactory = null;

    private SettingListAdapter mSettingListAdapter;

    /**
     * Static, so one reference is shared by every instance; each option click replaces it and
     * onDestroy clears it.
     */
    private static AlertDialog sAlertDialog;

    private CustomSettingView mCustomSettingView;

    private String[] mSettingListItems;

    /**
     * Row last selected or clicked in the option list; it is reset to 0 on every section change,
     * and row 0 of the guide section gates the code entry in mOnKeyListener.
     */
    private int mPosition = 0;

    /**
     * Direction of the last vertical key, read by onItemSelected to decide which way to step over
     * rows it skips.
     */
    private boolean isPressUp = false;

    /**
     * Current section, used at once as an index into mNameList, as the header child index, and as
     * the handler's message code.
     */
    private int mFocusIndex = 0;

    /**
     * mNameList and mImgList are parallel: entry i of each labels header child i.
     */
    private List<String> mNameList = new ArrayList<String>();

    private List<Integer> mImgList = new ArrayList<Integer>();

    /**
     * Set through setNetworyType and read only in the click listener.
     */
    private EnNetworkType mNetWorkType = EnNetworkType.TERRESTRIAL;

    /**
     * True until the first onWindowFocusChanged call, which places the marker on picture settings.
     */
    private boolean isFirst = true;

    /**
     * Digits typed on guide row 0, accumulated in decimal until they match the code in
     * mOnKeyListener.
     */
    private int password = 0;

    private AudioManager mAudioManager = null;

    /**
     * Scratch list of item ids to drop, refilled by the handler on every message.
     */
    private ArrayList<Integer> removeItemIdList = new ArrayList<Integer>();

    /**
     * Each section list is refilled by generateItemList with the visible rows in display order, so
     * a row position can be turned back into a stable item id.
     */
    private List<MainMenuItem> guideItemList = new ArrayList<MainMenuItem>();

    private List<MainMenuItem> pictureItemList = new ArrayList<MainMenuItem>();

    private List<MainMenuItem> soundItemList = new ArrayList<MainMenuItem>();

    private List<MainMenuItem> channelItemList = new ArrayList<MainMenuItem>();

    private List<MainMenuItem> advanceItemList = new ArrayList<MainMenuItem>();

    private List<MainMenuItem> timeItemList = new ArrayList<MainMenuItem>();
    /**
     * Made with the no-argument Handler constructor, so it runs on the looper of the thread that
     * built the view, after the event that posted the message has returned.
     */
    private Handler mRefreshSettingListHandler = new Handler() {

        public void handleMessage(Message msg) {

            Log.d(TAG, " mRefreshSettingListHandler msg.what =" + msg.what);

            // The list is shared across sections, and the ids are ordinals of different enums, so
            // without clearing, a leftover id from one section would remove an unrelated row in
            // the next.
            removeItemIdList.clear();
            switch (msg.what) {

            case Constant.PROGRAM_GUIDE:
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.program_guide, guideItemList);

                break;

            case Constant.PICTURE_SETTING:
                // Any source but VGA1 drops the VGA row. VGA1 keeps it and drops the HDMI mode
                // row, and other sources drop HDMI mode too unless their id is 9, 10 or 11.
                int cur_source = SourceManagerInterface.getSelectSourceId();
                if (cur_source != Constant.SOURCE_VGA1) {
                    removeItemIdList.add(Integer
                            .valueOf(SettingValueMaps.PIC_SETTING.PIC_vga
                                    .ordinal()));
                    if ((cur_source != 9 && cur_source != 10 && cur_source != 11)) {
                        removeItemIdList
                                .add(Integer
                                        .valueOf(SettingValueMaps.PIC_SETTING.PIC_HDMI_mode
                                                .ordinal()));
                    }
                } else if (cur_source == Constant.SOURCE_VGA1) {
                    removeItemIdList
                            .add(Integer
                                    .valueOf(SettingValueMaps.PIC_SETTING.PIC_HDMI_mode
                                            .ordinal()));
                }
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.pic_setting, pictureItemList);
                break;

            case Constant.SOUND_SETTING:
                Log.v(TAG, "============Constant.SPDIF_CTRL_ENABLE===="
                        + Constant.SPDIF_CTRL_ENABLE);
                // The SPDIF row is listed only when the SPDIF flag is on.
                if (!Constant.SPDIF_CTRL_ENABLE) {
                    removeItemIdList.add(Integer
                            .valueOf(SettingValueMaps.SOUND_SETTING.SOUND_spdif
                                    .ordinal()));
                }
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.sound_setting, soundItemList);
                break;

            case Constant.CHANNEL_SETTING:
                // Every network type, cable included, lists the channel items.
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.channel_scan_setting, channelItemList);

                break;

            case Constant.ADVANCE_SETTING:
                // Each disabled feature flag drops one advanced row: menu restore, CEC and blue
                // screen.
                if (!Constant.MENU_RESTORE_ENABLE) {
                    removeItemIdList
                            .add(Integer
                                    .valueOf(SettingValueMaps.ADV_SETTING.ADV_menu_resotre
                                            .ordinal()));
                }
                if (!Constant.CEC_CTRL_ENABLE) {
                    removeItemIdList.add(Integer
                            .valueOf(SettingValueMaps.ADV_SETTING.ADV_cec
                                    .ordinal()));
                }
                if (!Constant.BLUE_CTRL_ENABLE) {
                    removeItemIdList
                            .add(Integer
                                    .valueOf(SettingValueMaps.ADV_SETTING.ADV_blue_screen
                                            .ordinal()));
                }
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.adv_setting, advanceItemList);
                break;

            case Constant.TIME_SETTING:
                mSettingListItems = generateItemList(removeItemIdList,
                        SettingValueMaps.time_setting, timeItemList);
                break;

            }
            // generateItemList returns null when every row is filtered out, and that value is
            // passed to the adapter as is.
            mSettingListAdapter.setList(mSettingListItems);
            mSettingListAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Turns a click on an option row into a settings dialog built from the logic object the
     * factory returns.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Log.d(TAG, " mOnItemClickListener mPosition=" + mPosition +
                    " mFocusIndex" + mFocusIndex);
            mPosition = position;
            // The row position is mapped through the current section's item list, so removed rows
            // do not shift the id the factory sees.
            int itemIndex = getItemIndex(position);
            String itemName = mSettingListAdapter.getList().get(position).get("text");

            InterfaceLogic logic;

            if (mNetWorkType != EnNetworkType.CABLE
                    && mNetWorkType != EnNetworkType.ATSC_CAB
                    && mNetWorkType != EnNetworkType.ISDB_CAB) {
                logic = mLogicFactory.createLogic(mFocusIndex, itemIndex,itemName);
            } else {
                logic = mLogicFactory.createLogic(mFocusIndex, itemIndex,itemName);
            }

            if (logic != null) {
                // When a sleep timer is already running, the sleep row only broadcasts a tips
                // intent and opens no dialog.
                if (Constant.TIME_SETTING == mFocusIndex && itemIndex == SettingValueMaps.TIME_SETTING.TIME_sleep_mode.ordinal()) {
                    int index = HitvManager.getInstance().getCusEx().cus_get_sleep_time();
                    if (index > 0) {
                        Intent tmpTntent = new Intent("lango.show.minutes.tips");
                        mContext.sendBroadcast(tmpTntent);
                        return;
                    }
                }
                // A null widget list means no dialog is opened at all.
                List<WidgetType> list = logic.getWidgetTypeList();


                if (logic != null && list != null) {
                    // A new dialog is built on every click and replaces the shared static
                    // reference.
                    sAlertDialog = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle).create();
                    sAlertDialog.show();

                    // Cancelling brings the layout back. dismiss() at the MENU key does not fire
                    // this listener, so in that case the layout returns through
                    // onWindowFocusChanged instead.
                    sAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            setVisibility(View.VISIBLE);
                        }
                    });


                    sAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                            DTVApplication applicationContext = (DTVApplication) mContext
                                    .getApplicationContext();


                            // Keys that the application's keypad handler takes are consumed before
                            // the dialog sees them.
                            if(DTVApplication.keyPadFuntion(event)) {
                                return true;
                            }else {

                                if (keyCode == KeyEvent.KEYCODE_MENU&& event.getAction() == KeyEvent.ACTION_DOWN) {
                                    sAlertDialog.dismiss();

                                }

                                // Returning false leaves every other key, back included, to the
                                // dialog's normal handling.
                                return false;
                            }
                        }
                    });



                    // The layout params are edited in place and applied once at the end, so the
                    // one-row override below wins over the defaults set here.
                    Window window = sAlertDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();

                    lp.x = (int) getResources().getDimension(
                            R.dimen.seting_dialog_x);
                    lp.y = (int) getResources().getDimension(
                            R.dimen.seting_dialog_y);
                    lp.width = (int) getResources().getDimension(
                            R.dimen.seting_dialog_width);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    mCustomSettingView = new CustomSettingView(
                            sAlertDialog, mContext, itemName, logic);


		window.setContentView(mCustomSettingView);
                // The layout is hidden while the dialog is up; cancel or a later focus gain makes
                // it visible again.
                setVisibility(View.INVISIBLE);

                if (logic != null) {
                    // A logic object with exactly one widget gets the one-row y and height
                    // dimensions, and its window gravity is cleared.
                    if (list.size() == 1) {
                        lp.y = (int) getResources()
                                .getDimension(R.dimen.seting_dialog_onelist_y);
                        lp.height = (int) getResources().getDimension(
                                R.dimen.seting_dialog_onelist_height);
                        window.setGravity(Gravity.NO_GRAVITY);
                    }
                }

                window.setAttributes(lp);
                }
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "KEYCODE_DPAD_DOWN=" + keyCode);
        // The key goes to the list first, so the list's own movement has already happened when the
        // wrap check below runs.
        menuOptionsListView.onKeyDown(keyCode, event);

        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            // The audio manager is fetched on first use and cached for later keys.
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) this.mContext.getSystemService(this.mContext.AUDIO_SERVICE);
            }
            mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP);

            // If Up leaves the selection on row 0, it wraps to the last row; with five rows, Up on
            // row 0 selects row 4.
            if (menuOptionsListView.getSelectedItemPosition() == 0) {
                menuOptionsListView
                        .setSelection(menuOptionsListView.getCount() - 1);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) this.mContext.getSystemService(this.mContext.AUDIO_SERVICE);
            }
            mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP);

            Log.d(TAG, "KEYCODE_DPAD_DOWN=20");
            menuOptionsListView.setSelection(0);
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing left or right returns the option list to its first row, which matches
        // mPosition being reset on a section change.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            menuOptionsListView.setSelection(0);
            break;
        default:
            break;
        }
        return super.onKeyUp(keyCode, event);
    }

    public SettingLayout(Context context) {
        super(context);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The factory gets the same Context and builds the logic objects for option clicks.
        mLogicFactory = new LogicFactory(mContext);
        LayoutInflater.from(getContext()).inflate(R.layout.setting_view, this);
        menuOptionsListView = (ListView) findViewById(R.id.menuoptions_list);
        upArrowLayout = (LinearLayout) findViewById(R.id.up_arrow_lay);
        downArrowLayout = (LinearLayout) findViewById(R.id.down_arrow_lay);
        menuContainerLayout = (LinearLayout) findViewById(R.id.menu_container_lay);
        menuItemLay = (LinearLayout) findViewById(R.id.menu_item_lay);
        focusImg = (ImageView) findViewById(R.id.focus_img);

        // Order matters: addSettingItem loops over mImgList and reads mNameList at the same index,
        // and initListView creates the adapter that the handler writes to.
        addData();
        addSettingItem();
        initListView();
    }

    public int getFocusIndex() {
        return mFocusIndex;
    }

    public void setNetworyType(EnNetworkType type) {
        Log.d(TAG, " logic.setNetworyType()");
        mNetWorkType = type;
    }

    /**
     * Returns false for source ids 3 through 12 and true for any other id reported by the
     * SettingActivity.
     */
    private boolean isChannelSettingCanFocus() {
        return (((SettingActivity) mContext).getSourceId() != 7)
                && (((SettingActivity) mContext).getSourceId() != 8)
                && (((SettingActivity) mContext).getSourceId() != 3)
                && (((SettingActivity) mContext).getSourceId() != 4)
                && (((SettingActivity) mContext).getSourceId() != 5)
                && (((SettingActivity) mContext).getSourceId() != 9)
                && (((SettingActivity) mContext).getSourceId() != 10)
                && (((SettingActivity) mContext).getSourceId() != 11)
                && (((SettingActivity) mContext).getSourceId() != 12)
                && (((SettingActivity) mContext).getSourceId() != 6);
    }

    /**
     * Insertion order sets section order: index i here is header child i and the section index the
     * rest of the class uses.
     */
    private void addData() {
        mNameList.add(getResources().getString(R.string.setting_program_guide));
        mNameList.add(getResources().getString(R.string.setting_pic));
        mNameList.add(getResources().getString(R.string.setting_voice));
        mNameList.add(getResources().getString(R.string.setting_channel));
        mNameList.add(getResources().getString(R.string.setting_senior));
        mNameList.add(getResources().getString(R.string.setting_time));

        mImgList.add(R.drawable.icon_giude);
        mImgList.add(R.drawable.icon_img);
        mImgList.add(R.drawable.icon_voice);
        mImgList.add(R.drawable.icon_channel_setting);
        mImgList.add(R.drawable.icon_senior);
        mImgList.add(R.drawable.menu_disp_time);
    }

    private void initListView() {
        mSettingListAdapter = new SettingListAdapter(mContext, this);
        menuOptionsListView.setAdapter(mSettingListAdapter);
        menuOptionsListView.setOnItemClickListener(mOnItemClickListener);
        menuOptionsListView.setOnItemSelectedListener(mOnItemSelectedListener);
        menuOptionsListView.setOnKeyListener(mOnKeyListener);
    }

    /**
     * Keeps mPosition and the arrow images in step with keyboard selection, and steps over rows
     * that are not available.
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onNothingSelected(AdapterView<?> parent) {
        }

        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            mPosition = position;
            // Row 0 shows the plain up arrow and the last row the plain down arrow; a one-row list
            // shows both plain arrows.
            if (position == 0) {
                upArrowLayout.setBackgroundResource(R.drawable.up_1);
            } else {
                upArrowLayout
                        .setBackgroundResource(R.drawable.listview_up_focus);
            }

            if ((position + 1) == mSettingListAdapter.getCount()) {
                downArrowLayout.setBackgroundResource(R.drawable.down_1);
            } else {
                downArrowLayout
                        .setBackgroundResource(R.drawable.listview_down_focus);
            }

            Log.d(TAG, mFocusIndex + " -----" + isPressUp + "----- " + position);


            // When the sound mode is not the user mode, treble and bass are skipped in the
            // direction of travel, to sound mode going up and to balance going down. Positions are
            // compared directly with the enum ordinals.
            if (mFocusIndex == Constant.SOUND_SETTING && AudioInterface.getSoundMode()!=AudioInterface.SOUND_MODE_USER&&(position == SettingValueMaps.SOUND_SETTING.SOUND_treble.ordinal() || position == SettingValueMaps.SOUND_SETTING.SOUND_bass
                    .ordinal())) {
                if (isPressUp) {
                    menuOptionsListView
                            .setSelection(SettingValueMaps.SOUND_SETTING.SOUND_mode
                                    .ordinal());
                } else {
                    menuOptionsListView
                            .setSelection(SettingValueMaps.SOUND_SETTING.SOUND_balance
                                    .ordinal());
                }
            }
        }
    };

    /**
     * Runs before the list's own key handling, so it can switch sections, take code digits, and
     * remap keypad keys before the list moves.
     */
    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            ((SettingActivity) mContext).delay();

            // Only ACTION_DOWN drives section changes and code entry; the isPressUp tracking below
            // runs on both down and up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Digits typed on the first guide item form the factory menu code
                if (mFocusIndex == Constant.PROGRAM_GUIDE && mPosition == 0) {
                    if (keyCode >= KeyEvent.KEYCODE_0
                            && keyCode <= KeyEvent.KEYCODE_9) {

                        // Each digit shifts the value one decimal place: keys 4 then 2 give 4,
                        // then 42. Other keys leave it unchanged, and it resets only on a match or
                        // on a key that arrives away from guide row 0.
                        password = password * 10 + (keyCode - KeyEvent.KEYCODE_0);
                    }
                    if (1147 == password) {
                        startFactory();
                        password = 0;
                    }
                } else {
                    password = 0;
                }

                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left steps to the previous section, jumps from time straight to channel over
                    // the advanced section, and wraps from picture to time.
                    if (mFocusIndex > Constant.PICTURE_SETTING) {
                        if (mAudioManager == null) {
                            mAudioManager = (AudioManager) SettingLayout.this.mContext.getSystemService(SettingLayout.this.mContext.AUDIO_SERVICE);
                        }
                        mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP);
                        if (mFocusIndex == Constant.TIME_SETTING) {
                            mFocusIndex = Constant.CHANNEL_SETTING;
                        } else {
                            mFocusIndex--;
                        }
                    } else if (mFocusIndex == Constant.PICTURE_SETTING) {
                        Log.i(TAG, "return to end one");
                        mFocusIndex = Constant.TIME_SETTING;
                    }
                    // Every section change starts at row 0.
                    mPosition = 0;
                    refreshDataAndLocation(mFocusIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right steps to the next section, jumps from channel straight to time, and
                    // wraps from time back to picture; the bound is mNameList.size() - 1, which is
                    // 5 with six names.
                    if (mFocusIndex < (mNameList.size() - 1)) {
                        if (mAudioManager == null) {
                            mAudioManager = (AudioManager) SettingLayout.this.mContext.getSystemService(SettingLayout.this.mContext.AUDIO_SERVICE);
                        }
                        mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP);
                        if (mFocusIndex == Constant.CHANNEL_SETTING) {
                            mFocusIndex = Constant.TIME_SETTING;
                        } else {
                            mFocusIndex++;
                        }
                    } else if (mFocusIndex == Constant.TIME_SETTING) {
                        Log.i(TAG, "return to left one");
                        mFocusIndex = Constant.PICTURE_SETTING;
                    }
                    mPosition = 0;

                    refreshDataAndLocation(mFocusIndex);
                    break;
                    // From the named keypad, these and 2002 are re-sent as D-pad keys and
                    // consumed here.
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (Constant.KEY_PAD.equals(event.getDevice().getName())){
                            Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (Constant.KEY_PAD.equals(event.getDevice().getName())){
                            Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        if (Constant.KEY_PAD.equals(event.getDevice().getName())){
                            Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        if (Constant.KEY_PAD.equals(event.getDevice().getName())){
                            Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                            return true;
                        }
                        break;
                    case 2002:
                        if (Constant.KEY_PAD.equals(event.getDevice().getName())){
                            Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
                            return true;
                        }
                        break;
                }
            }
            Log.d("SettingLayout", "focusIndex=" + mFocusIndex);
            // The listener runs before the list moves, so isPressUp is already set when the
            // resulting onItemSelected call reads it.
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                isPressUp = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isPressUp = false;
                break;
            }
            // Returning false lets the list carry out its normal handling of every key not
            // consumed above.
            return false;
        }
    };

    /**
     * Dismisses whichever dialog was opened last, through the shared static reference.
     */
    public void dialogDismiss() {
        sAlertDialog.dismiss();
    }

    private void addSettingItem() {
        for (int i = 0; i < mImgList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.setting_item, null);
            TextView txt = (TextView) itemView.findViewById(R.id.menu_name_txt);
            ImageView img = (ImageView) itemView.findViewById(R.id.menu_img);
            txt.setText(mNameList.get(i));
            // The view id is the header index, and the click listener uses it as the new section.
            itemView.setId(i);
            Log.d(TAG, "asdfasdf" + i + isChannelSettingCanFocus());
            img.setBackgroundResource(mImgList.get(i));
            menuItemLay.addView(itemView, i);
            // The advanced and guide headers are hidden with GONE but stay children, so
            // getChildAt(index) still lines up with the section index.
            if (i == Constant.ADVANCE_SETTING) {
                itemView.setVisibility(View.GONE);
            }

            if (i == Constant.PROGRAM_GUIDE) {
                itemView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  ((SettingActivity)mContext).delay();
                    Log.d(TAG, "arg0.getId = " + v.getId());
                    mFocusIndex = v.getId();
                    refreshDataAndLocation(v.getId());
                }
            });
        }
    }

    /**
     * Centres the container and the marker under header child index. For example, a child at x 200
     * in a row at x 40 with width 120 and a container of width 300 gives 200 + 40 + 60 - 150 =
     * 150.
     */
    protected void refreshDataAndLocation(int index) {
        menuContainerLayout
                .animate()
                .x(menuItemLay.getChildAt(index).getX()
                        + menuItemLay.getX()
                        + menuItemLay.getChildAt(index).getWidth() / 2
                        - menuContainerLayout.getWidth() / 2)
                .setDuration(150).start();

        // A listener set on the view's animator stays attached, so it also runs for later marker
        // animations.
        focusImg.animate().setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The channel label is skipped when it cannot take focus, so it keeps the grey set
                // in onWindowFocusChanged.
                for (int i = 0; i < mImgList.size(); i++) {
                    if (i == Constant.CHANNEL_SETTING && !isChannelSettingCanFocus()) {
                    } else {
                        ((TextView) menuItemLay.getChildAt(i).findViewById(R.id.menu_name_txt)).setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFocusIndex == Constant.PICTURE_SETTING) {
                    menuContainerLayout.setAlpha(1);
                }
                ((TextView) menuItemLay.getChildAt(mFocusIndex).findViewById(R.id.menu_name_txt)).setTextColor(getResources().getColor(R.color.setting_item_focus));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        }).x(menuItemLay.getChildAt(index).getX() + menuItemLay.getX()
                + menuItemLay.getChildAt(index).getWidth() / 2 - focusImg.getWidth() / 2).setDuration(150).start();
        // The section index goes out as msg.what; the option list itself is rebuilt only when the
        // handler runs.
        mRefreshSettingListHandler.sendEmptyMessage(index);
        // The row selection is restored from mPosition, which the callers have just reset to 0.
        menuOptionsListView.setSelection(mPosition);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus, as when the settings dialog takes it, hides the layout.
        if (!hasWindowFocus) {
            setVisibility(View.INVISIBLE);
        } else {
            // Close the settings when the single record listener property is set
            boolean signleOnOff = SystemProperties.getBoolean("sys.record.single.listener", false);

            // finish() does not return early, so the rest of this branch still runs.
            if (signleOnOff){
                Log.d(TAG,"==============Setting layout dismiss.===============");
                ((SettingActivity) mContext).finish();
            }
            setVisibility(View.VISIBLE);
            Log.d(TAG, "" + isChannelSettingCanFocus());
            // The channel header is greyed whenever the current source id is one of those
            // isChannelSettingCanFocus excludes.
            if (!isChannelSettingCanFocus()) {
                ((TextView) menuItemLay.getChildAt(Constant.CHANNEL_SETTING).findViewById(
                        R.id.menu_name_txt))
                        .setTextColor(getResources().getColor(R.color.grey));
            }
            // On regaining focus in the sound section, the list is redrawn so the rows show
            // current values.
            if (mFocusIndex == Constant.SOUND_SETTING) {
                mSettingListAdapter.notifyDataSetChanged();
            }

            if (isFirst) {
                mFocusIndex = Constant.PICTURE_SETTING;

                // Sets a starting x for the marker; refreshDataAndLocation then animates it to the
                // header's centre.
                focusImg.setX(menuItemLay.getX()
                        + menuItemLay.getChildAt(mFocusIndex).getWidth() / 2
                        - focusImg.getWidth() / 2);

                refreshDataAndLocation(mFocusIndex);
            }
        }
        // Cleared on every call, so only the very first focus change can do the initial placement.
        isFirst = false;
    }

    /**
     * Dismisses the shared dialog only if it is still showing, then lets it go.
     */
    public void onDestroy() {
        // The current dialog view gets its own teardown before the dialog is dismissed.
        if (mCustomSettingView != null) {
            mCustomSettingView.onDestroy();
        }

        if (sAlertDialog != null && sAlertDialog.isShowing()) {
            sAlertDialog.dismiss();
        }
        // Clearing the static keeps the dialog, and through it the Context, from staying reachable
        // after this screen is destroyed.
        sAlertDialog = null;
    }

    /**
     * Starts a service named by an explicit component, with a command extra that asks for the
     * factory menu.
     */
    private void startFactory() {

            Intent intent = new Intent();
            intent.setClassName("com.lango.tv.menu", "com.lango.tv.menu.app.TvMenuWindowManagerService");
            intent.putExtra("com.selnelor.tv.menu.commmand",
                    "com.selnelor.tv.menu.commmand.factory_menu");
            try {
                ComponentName cn = mContext.startService(intent);
                // startService returns null when no matching service exists, and that case shows
                // the same failure toast as an exception.
                if(cn == null) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.toast_start_factory_failed), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext,
                            mContext.getString(R.string.toast_start_factory_failed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

    }

    /**
     * Keeps each table row whose ID column is not in removeList and resolves its VAL column to a
     * string. For example, rows with ids 0, 1 and 2 and removeList [1] give two names and items
     * with indexes 0 and 2, so position 1 maps to id 2.
     */
    private String[] generateItemList(ArrayList<Integer> removeList, int[][] originReslist,
            List<MainMenuItem> effectList) {
        ArrayList<Integer> strResIdList = new ArrayList<Integer>();
        ArrayList<Integer> strItemIdList = new ArrayList<Integer>();
        boolean remove;
        int i, j;

        // effectList is emptied first, so each call rebuilds it from scratch.
        if (effectList != null) {
            effectList.clear();
        }
        String[] itemNames;
        for (i = 0; i < originReslist.length; i++) {
            // A null or empty removeList keeps every row; duplicate ids in it have no extra
            // effect.
            if (removeList != null && removeList.size() > 0) {
                int curID = originReslist[i][SettingValueMaps.I.ID.ordinal()];
                remove = false;
                for (j = 0; j < removeList.size(); j++) {
                    if (curID == removeList.get(j)) {
                        remove = true;
                        break;
                    }
                }

                if (!remove) {
                    strResIdList.add(originReslist[i][SettingValueMaps.I.VAL
                            .ordinal()]);
                    strItemIdList.add(originReslist[i][SettingValueMaps.I.ID
                            .ordinal()]);
                }
            } else {
                strResIdList.add(originReslist[i][SettingValueMaps.I.VAL
                        .ordinal()]);
                strItemIdList.add(originReslist[i][SettingValueMaps.I.ID
                        .ordinal()]);
            }

        }
        final int LENGTH = strResIdList.size();

        // With no rows left, the method returns null and effectList stays empty.
        if (LENGTH > 0) {

            Resources resources = mContext.getResources();
            itemNames = new String[LENGTH];
            for (i = 0; i < LENGTH; ++i) {
                itemNames[i] = resources.getString(strResIdList.get(i));
                MainMenuItem item = new MainMenuItem();
                item.setIndex(strItemIdList.get(i));
                item.setName(itemNames[i]);
                effectList.add(item);
            }
        } else {
            itemNames = null;
        }
        return itemNames;
    }

    /**
     * Chooses the item list for the current section; an unknown section returns id 0.
     */
    private int getItemIndex(int position) {
        int index, itemId = 0;
        index = position;

        if (mFocusIndex == Constant.PROGRAM_GUIDE) {
            itemId = getItemId(guideItemList, index);
        } else if (mFocusIndex == Constant.PICTURE_SETTING) {
            itemId = getItemId(pictureItemList, index);
        } else if (mFocusIndex == Constant.SOUND_SETTING) {
            itemId = getItemId(soundItemList, index);

        } else if (mFocusIndex == Constant.CHANNEL_SETTING) {
            itemId = getItemId(channelItemList, index);

        } else if (mFocusIndex == Constant.ADVANCE_SETTING) {
            itemId = getItemId(advanceItemList, index);
        } else if (mFocusIndex == Constant.TIME_SETTING) {
            itemId = getItemId(timeItemList, index);
        }
        return itemId;
    }

    /**
     * Walks the list to the clicked position. A position past the end returns 0, which cannot be
     * told apart from a real id 0.
     */
    private int getItemId(List<MainMenuItem> itemList, int clickPossition) {
        int i = 0;
        int resultIndex = 0;
        for (MainMenuItem item : itemList) {
            if (i == clickPossition) {
                resultIndex = item.getIndex();
                Log.d(TAG, "xxxxxxxxxxxx getItemId ==>" + resultIndex + " name:"
                        + item.getName());
                break;
            }
            ++i;
        }
        return resultIndex;
    }

}
