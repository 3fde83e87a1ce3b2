/*
 * Checks, and on request prompts for, the permission to draw overlay windows, choosing the check
 * by device. MIUI and Meizu devices use AndroidUtils.isFloatWindowOpAllowed. Other devices use
 * Settings.canDrawOverlays on API 23 and above and treat older versions as granted.
 * isCheckWindowPermission only reports the result, while checkWindowPermission also shows a prompt
 * leading to the matching settings screen. The instance keeps one dialog field, so each new prompt
 * dismisses the previous one.
 */
package com.lanvono.boost.cleaner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.lanvono.boost.cleaner.applock.utils.AndroidUtils;

public class FloatWindowUtils {
    /**
     * Used for the permission checks, resource lookups, building dialogs and starting the settings
     * activity.
     */
    private Context context;
    /**
     * The prompt most recently shown by this instance. Each show method dismisses it before
     * replacing it.
     */
    private AlertDialog mWindowPermissionDilgo;

    public FloatWindowUtils(Context c) {
        this.context = c;
    }

    /**
     * Makes the same decision as checkWindowPermission but shows no UI. MIUI is tested before the
     * manufacturer string, so a MIUI device never reaches the Meizu branch.
     */
    public boolean isCheckWindowPermission() {
        if (MIUIUtils.isMIUI()) {
            return AndroidUtils.isFloatWindowOpAllowed(context);
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            return AndroidUtils.isFloatWindowOpAllowed(context);
        } else {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
    }

    /**
     * Returns true when the permission is held, and false right after showing a prompt. For
     * example, a non-MIUI, non-Meizu device on API 23 without the permission gets
     * showWindowPermissionDialog6 and false, while the same device on API 21 gets true with no
     * prompt.
     */
    public boolean checkWindowPermission() {
        if (MIUIUtils.isMIUI()) {
            if (!AndroidUtils.isFloatWindowOpAllowed(context)) {
                showWindowPermissionDialogXiaomi();
                return false;
            } else {
                return true;
            }
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            // When the permission is allowed on Meizu, control falls through to the final return
            // true.
            if (!AndroidUtils.isFloatWindowOpAllowed(context)) {
                showWindowPermissionDialogMeizhu();
                return false;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                showWindowPermissionDialog6();
                return false;
            }
        }
        return true;
    }

    /**
     * Prompt for API 23 and above. Its positive button opens the system overlay-permission screen
     * for this package.
     */
    private void showWindowPermissionDialog6(){

        if (mWindowPermissionDilgo != null ) {
            mWindowPermissionDilgo.dismiss();
        }

        mWindowPermissionDilgo =
                new AlertDialog.Builder(context)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.permission_can_draw_overlay)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                // NEW_TASK lets startActivity work even when the context is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The package: URI points the settings screen at this app's own
                                // entry.
                                intent.setData(Uri.parse("package:" + context.getPackageName()));

                                // If no activity handles the intent or the launch is refused, the
                                // error is swallowed and the dialog still closes.
                                try{
                                    context.startActivity(intent);
                                }catch (SecurityException|ActivityNotFoundException se){
                                }

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
    }

    /**
     * MIUI prompt. The message is formatted with the app name, and the positive button hands off
     * to AndroidUtils.openSetting.
     */
    private void showWindowPermissionDialogXiaomi() {
        if (mWindowPermissionDilgo != null) {
            mWindowPermissionDilgo.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(context.getString(R.string.permission_message_xiaomi), context.getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mWindowPermissionDilgo = builder.create();
        // The dialog is shown before getButton and findViewById are called, because its buttons
        // and message view exist only once it has been created.
        mWindowPermissionDilgo.show();
        mWindowPermissionDilgo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

        // android.R.id.message is the built-in TextView that AlertDialog uses for the message
        // text.
        TextView textView = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        textView.setTextColor(context.getResources().getColor(R.color.gray_deep));
    }

    /**
     * Meizu prompt. It has the same structure and colours as the MIUI prompt, but uses the Meizu
     * message resource.
     */
    private void showWindowPermissionDialogMeizhu() {
        if (mWindowPermissionDilgo != null) {
            mWindowPermissionDilgo.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(context.getString(R.string.permission_message_meizhu), context.getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mWindowPermissionDilgo = builder.create();
        mWindowPermissionDilgo.show();
        mWindowPermissionDilgo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

        TextView textView = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        textView.setTextColor(context.getResources().getColor(R.color.gray_deep));
    }
}
