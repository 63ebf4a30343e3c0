/*
 * Shows a standby countdown when no usable signal has lasted a while, then simulates a power key
 * press. standByTipsOnOrOff(true) schedules mShutdownTask 14 minutes ahead; when it runs with the
 * flag still set and a signal status that is neither 0 nor 4, it makes the view visible and starts
 * a 60-second TimerDescrease. Each tick makes timerDescreaseHandle rewrite the text with the
 * seconds left, and finishing the countdown calls shutDown, which injects KEYCODE_POWER on a
 * background thread. Visibility changes go through standByHandle, and turning the tip off, or a
 * status of 0 or 4, hides the view and cancels both the countdown and the scheduled task.
 */
package com.selnelor.dtv.widget;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.SourceManagerInterface;

public class NoSignalTextView extends TextView {


    private static final String TAG = "NoSignalTextView";


    /**
     * Tick interval of the countdown, and the divisor that turns its milliseconds into seconds.
     */
    private static final long A_SECOND = 1000;
    private final int NOSIGNAL_GONE = 1;
    private final int NOSIGNAL_VISIBLE = 2;
    /**
     * Length of the visible countdown in milliseconds.
     */
    private final int SHOW_TIME = 60000;
    private boolean display;
    /**
     * Seconds left as shown; TimerDescrease resets it to 60, and each tick decrements it before
     * display.
     */
    private long currentTime = SHOW_TIME;
    /**
     * Static, so a single countdown is shared by every instance; each start path cancels the
     * previous timer first.
     */
    private static TimerDescrease timerDescrease;
    /**
     * 14 × 60000 = 840000 ms, the wait before the countdown can appear.
     */
    private static final int NO_SIGNAL_SHUTDOWN_TIME = 14 * 60000;
    private Handler mHandler = new Handler();
    private Handler standByHandle;
    private Resources resources;

    public NoSignalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        // Bound to the constructing thread's looper, so setVisibility runs on that thread
        // whichever thread sends the message.
        standByHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NOSIGNAL_GONE: {
                        setVisibility(View.GONE);
                        break;
                    }
                    case NOSIGNAL_VISIBLE: {
                        setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 每秒刷新一次倒计时提示
     */
    Handler timerDescreaseHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            StringBuffer buffer;

            // Worked example: once a timer is built currentTime is 60, so the first tick shows 59,
            // then 58, and so on.
            resources = getResources();
            buffer = new StringBuffer();
            buffer.append(resources.getString(R.string.no_signal_standby_tips1));
            buffer.append(" " + (--currentTime) + " ");
            buffer.append(resources.getString(R.string.no_signal_standby_tips2));

            setText(buffer.toString());

            Log.i(TAG, "noSignalHandler countdown: " + currentTime);
        }

        ;
    };

    /**
     * Whatever the argument, first hides the tip, stops the countdown and unposts the shutdown
     * task; turning the tip on posts it again. The flag is kept for mShutdownTask to read.
     */
    public void standByTipsOnOrOff(boolean display) {

        Log.d(TAG, "standByTipsOnOrOff====>" + display);
        this.display = display;
        // Resets to a hidden, timer-free state before deciding anything, so repeated calls never
        // stack timers or scheduled tasks.
        standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
        if (timerDescrease != null) {
            timerDescrease.cancel();
            timerDescrease = null;
        }

        if (mShutdownTask != null) {
            standByHandle.removeCallbacks(mShutdownTask);
        }


        if (display == true) {
            // Scheduled before the status check, so a status of 4 cancels it straight away; status
            // 0 leaves it scheduled and the task re-checks when it runs.
            standByHandle.postDelayed(mShutdownTask, NO_SIGNAL_SHUTDOWN_TIME);
            if (SourceManagerInterface.getSignalStatus() != 0) {
                if (SourceManagerInterface.getSignalStatus() == 4) {
                    standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
                    if (timerDescrease != null) {
                        timerDescrease.cancel();
                        timerDescrease = null;
                    }
                    standByHandle.removeCallbacks(mShutdownTask);
                }
            }
        } else {
            // Repeats the reset already done above for the off case.
            standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
            if (timerDescrease != null) {
                timerDescrease.cancel();
                timerDescrease = null;
            }
            standByHandle.removeCallbacks(mShutdownTask);
        }


    }


    private Runnable mShutdownTask = new Runnable() {
        public void run() {
            // Reads the flag at run time, so it acts on the latest value passed to
            // standByTipsOnOrOff.
            if (display) {
                if (SourceManagerInterface.getSignalStatus() != 0) {
                    if (SourceManagerInterface.getSignalStatus() == 4) {
                        standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
                        if (timerDescrease != null) {
                            timerDescrease.cancel();
                            timerDescrease = null;
                        }
                        standByHandle.removeCallbacks(mShutdownTask);
                    	Log.e(TAG, " mShutdownTask\ttrue but is Signal is 4,stop standby on\t \t");
                    } else {
                    	Log.e(TAG, " mShutdownTask\tdisplay\t=" + display);
                        // Only status values other than 0 and 4 show the tip and start a fresh
                        // 60-second countdown.
                        standByHandle.sendEmptyMessage(NOSIGNAL_VISIBLE);
                        if (timerDescrease != null) {
                            timerDescrease.cancel();
                            timerDescrease = null;
                        }
                        // The constructor sets currentTime to 60000 / 1000 = 60 before the first
                        // tick.
                        timerDescrease = new TimerDescrease(SHOW_TIME, A_SECOND, timerDescreaseHandle);
                        timerDescrease.start();
                    }
                } else {
                    // A status of 0 hides the tip instead of starting the countdown.
                    standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
                    if (timerDescrease != null) {
                        timerDescrease.cancel();
                        timerDescrease = null;
                    }
                    standByHandle.removeCallbacks(mShutdownTask);
                    Log.e("standByTipsOnOrOff", "mShutdownTask true but is Signal is support ,stop standby on\t");
                }
            } else {
                standByHandle.sendEmptyMessage(NOSIGNAL_GONE);
                if (timerDescrease != null) {
                    timerDescrease.cancel();
                    timerDescrease = null;
                }
                standByHandle.removeCallbacks(mShutdownTask);
            }
        }
    };

    /**
     * Inner class, so its constructor writes the enclosing view's currentTime.
     */
    public class TimerDescrease extends CountDownTimer {

        private Handler handler;

        public TimerDescrease(long millisInFuture, long countDownInterval, Handler handler) {
            super(millisInFuture, countDownInterval);
            this.handler = handler;
            currentTime = millisInFuture / A_SECOND;
        }

        @Override
        public void onFinish() {
            // Runs only if the countdown is not cancelled first, so turning the tip off or a
            // status change within the 60 seconds prevents the power key.
            shutDown();
        }

        @Override
        public void onTick(long arg0) {
            // The receiving handler ignores what, so every tick simply decrements and redraws the
            // text.
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 模拟电源键关机
     */
    private void shutDown() {
        new Thread() {
            @Override
            public void run() {

                // If the shared power-event property reads "true", it is set to "false" before the
                // power key is sent.
                String str = SystemProperties.get(SingleRemindView.POWER_EVENT);
                if (str.equals("true")) {
                    SystemProperties.set(SingleRemindView.POWER_EVENT, "false");
                }
                // sendKeyEvent starts its own thread, so this thread only adjusts the property and
                // hands off.
                sendKeyEvent(KeyEvent.KEYCODE_POWER);

            }
        }.start();
    }

    /**
     * 模拟按键事件
     *
     * @param keyCode 要发送的按键码
     */
    private void sendKeyEvent(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The sync call blocks until the down and up events are injected, which is why
                    // it runs on a separate thread; any exception, such as missing injection
                    // permission, is logged and dropped.
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.e("Exception when setOffTime", e.toString());
                }
            }
        }.start();
    }

}
