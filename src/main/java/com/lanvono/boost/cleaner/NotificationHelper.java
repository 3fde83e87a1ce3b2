/*
 * Posts one notification that cannot be swiped away, with buttons for Wi-Fi, Bluetooth, torch and
 * system settings, and keeps its icons in step with the radios. buildNotification fills a
 * RemoteViews template, posts it under a fixed id and registers this object as a receiver. The
 * receiver takes both the system's Wi-Fi and Bluetooth state broadcasts and the button actions.
 * Each button broadcast carries a random token made per instance, and onReceive acts on a button
 * only when that token matches. killNotification undoes buildNotification and does something only
 * after buildNotification has run.
 */
package com.lanvono.boost.cleaner;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.util.UUID;

@SuppressLint("NewApi")
public class NotificationHelper extends BroadcastReceiver {
    public static final String SHOW_NOTIFICATION_ACTION = "com.tools.padcleanershow_notification_action";//handler发送通知栏显示广播过滤器
    public static final String HIDE_NOTIFICATION_ACTION = "com.tools.padcleanerhide_notification_action";//隐藏应用时发回调所监听的
    public static final String THEME_NOTIFICATION_ACTION = "com.tools.padcleanertheme_notification_action";//主题切换
    public static final String UNLOCK_NOTIFICATION_ACTION = "com.tools.padcleanerunlock_notification_action";//锁屏宝开关监听
    public static final String WIFI_SWITCH = "com.tools.padcleaner.WIFI_SWITCH";
    public static final String BLUETOOTH_SWITCH = "com.tools.padcleaner.BLUETOOTH_SWITCH";
    public static final String TORCH = "com.tools.padcleaner.TORCH";
    public static final String SETTING = "com.tools.padcleaner.SETTING";

    /**
     * The request codes differ so each button gets its own PendingIntent rather than sharing one.
     */
    private static final int WIFI_SWITCH_REQUEST = 50;
    private static final int BLUETOOTH_SWITCH_REQUEST = 51;
    private static final int TORCHE_REQUEST = 52;
    private static final int SETTING_REQUEST = 53;
    /**
     * The same id is used for every notify and for cancel, so each re-post replaces the shown
     * notification in place.
     */
    private static final int NOTIFICATION_BAR = 1123;
    private final Context mContext;
    private RemoteViews mNotificationTemplate;
    private Notification mNotification = null;
    private final NotificationManager mNotificationManager;
    /**
     * The token is made once per instance; a broadcast with a button action but without this exact
     * value is ignored.
     */
    private final String mActionToken = UUID.randomUUID().toString();
    /**
     * This only records what this instance last asked the torch to do, and it starts as off.
     */
    private boolean mTorchOn = false;
    public NotificationHelper(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * The template must exist before initCollapsedLayout writes icon levels and click handlers
     * into it, and the receiver is registered last, after the notification is posted.
     */
    public void buildNotification() {
        mNotificationTemplate = new RemoteViews(mContext.getPackageName(), R.layout.notification_bar);
        initCollapsedLayout();
        mNotification = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.ic_flashlight_turned_off_svgrepo_com).setContent(mNotificationTemplate).setAutoCancel(false).build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the shade's clear-all action.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
        registerWifiAndBluetoothAndRemoteViewReceiver();
    }

    /**
     * mNotification is only non-null after buildNotification, which also registered the receiver,
     * so unregistering here always pairs with an earlier register.
     */
    public void killNotification() {
        if (mNotificationManager != null) {
            if (mNotification != null) {
                mNotificationManager.cancel(NOTIFICATION_BAR);
                // Clearing the field makes a second call do nothing instead of unregistering a
                // receiver that is no longer registered.
                mNotification = null;
                unregisterWifiAndBluetoothAndRemoteViewReceiver();
            }
        }
    }
    private void initCollapsedLayout() {
        setWifiState();
        setBluetoothState();
        initClickPendIntent(WIFI_SWITCH, mContext, WIFI_SWITCH_REQUEST, R.id.ll_wlan);
        initClickPendIntent(BLUETOOTH_SWITCH, mContext, BLUETOOTH_SWITCH_REQUEST, R.id.ll_bluetooth);
        initClickPendIntent(TORCH, mContext, TORCHE_REQUEST, R.id.ll_torch);
        initClickPendIntent(SETTING, mContext, SETTING_REQUEST, R.id.ll_setting);
    }

    /**
     * The token is stored under an extra named by the action itself, which is the key
     * isFromNotification reads back.
     */
    private void initClickPendIntent(String action, Context context, int request, int resId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(action, mActionToken);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so a
        // rebuilt notification carries the current instance's token.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationTemplate.setOnClickPendingIntent(resId, pendingIntent);
    }

    private void setBluetoothState() {
        // A device without Bluetooth has no default adapter; its icon shows off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        setBluetoothState(isEnabled);
    }

    private void setWifiState() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        boolean isEnabled = wifiManager.isWifiEnabled();
        setWifiState(isEnabled);
    }

    private void setWifiState(boolean isEnabled) {
        // The image is chosen by drawable level: enabled gives level 1, disabled gives level 0.
        mNotificationTemplate.setInt(R.id.iv_wlan, "setImageLevel", isEnabled ? 1 : 0);

    }

    private void setBluetoothState(boolean isEnabled) {
        mNotificationTemplate.setInt(R.id.iv_bluetooth, "setImageLevel", isEnabled ? 1 : 0);
    }

    /**
     * Two system actions keep the icons current, and the four button actions are sent to this
     * package by the notification.
     */
    private void registerWifiAndBluetoothAndRemoteViewReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(WIFI_SWITCH);
        intentFilter.addAction(BLUETOOTH_SWITCH);
        intentFilter.addAction(TORCH);
        intentFilter.addAction(SETTING);
        mContext.registerReceiver(this, intentFilter);
    }

    private void unregisterWifiAndBluetoothAndRemoteViewReceiver() {
        mContext.unregisterReceiver(this);
    }

    private boolean isFromNotification(Intent intent) {
        // For a WIFI_SWITCH click the extra named "com.tools.padcleaner.WIFI_SWITCH" holds the
        // token. Calling equals on the token yields false, not an exception, when the extra is
        // missing.
        return mActionToken.equals(intent.getStringExtra(intent.getAction()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // Only the final disabled and enabled states redraw the icon; the enabling,
                // disabling and unknown states leave it as it is. Re-notifying with the same id
                // pushes the changed template to the shown notification.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        setWifiState(false);
                        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        setWifiState(true);
                        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The turning-on and turning-off states, and the ERROR default when the extra is
                // absent, change nothing.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        setBluetoothState(false);
                        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        setBluetoothState(true);
                        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
                        break;
                }
                break;
            case WIFI_SWITCH:
                if (!isFromNotification(intent)) {
                    break;
                }
                // The icon is not set here; it follows when the system broadcasts the new Wi-Fi
                // state.
                switchWifi();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "WIFI");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "WIFI");
                break;
            case BLUETOOTH_SWITCH:
                if (!isFromNotification(intent)) {
                    break;
                }
                switchBluetooth();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "蓝牙");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "蓝牙");
                break;
            case TORCH:
                if (!isFromNotification(intent)) {
                    break;
                }
                // The shade is collapsed so the torch, or the settings screen opened below, can be
                // seen.
                openTorch();
                collapsingNotification();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "手电");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "手电");
                break;
            case SETTING:
                if (!isFromNotification(intent)) {
                    break;
                }
                openSeetting();
                collapsingNotification();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "设置");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "设置");
                break;
        }
    }

    private void switchWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        wifiManager.setWifiEnabled(!isWifiEnabled);
    }

    private void switchBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so the button does nothing there.
        if (bluetoothAdapter == null) {
            return;
        }
        boolean enabled = bluetoothAdapter.isEnabled();
        if (enabled) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Switches the flash of the first camera the system lists to the other state and remembers
     * the new one. Below Android 6 there is no torch mode, and a device without a camera has no
     * flash, so nothing happens there.
     */
    private void openTorch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length == 0) {
                return;
            }
            // The torch is set from the stored flag, not from a query. The flag is flipped only
            // after setTorchMode returns, so a thrown CameraAccessException leaves it unchanged.
            cameraManager.setTorchMode(cameraIds[0], !mTorchOn);
            mTorchOn = !mTorchOn;
        } catch (CameraAccessException e) {
            // the camera is in use or gone: the torch keeps its state
        }
    }

    private void openSeetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * The method is named collapse up to Jelly Bean and collapsePanels after it. Any failure, such
     * as a missing class or method, is swallowed and the shade stays open.
     */
    public void collapsingNotification() {
        Object statusBarService = mContext.getSystemService("statusbar");
        if (statusBarService != null) {
            try {
                // StatusBarManager is hidden API, so it is reached through reflection
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Method method = null;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    method = statusBarManager.getMethod("collapse");
                } else {
                    method = statusBarManager.getMethod("collapsePanels");
                }
                method.setAccessible(true);
                method.invoke(statusBarService);
            } catch (Exception e) {
            }
        }
    }
}
