package com.obdero.upiCollectDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * <h1>AppInstallUtils</h1>
 *
 *
 * The <c>AppInstallUtils</c> class is a utility tool used to verify whether a package
 * is installed on the device and to prompt its installation otherwise.
 *
 */
public class AppInstallUtils {

    /**
     * <b>App Installation State Checker</b> <p>
     *
     * <p> Method: isAppInstalled <p>
     * @param context <p> Description: Context <p>
     * @param packageName <p> Description: Target package name <p>
     * @return <p> Description: true (If installed) | false <p>
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // From API 33 the int-flags overload of getPackageInfo is deprecated, so
            // PackageInfoFlags carries the same zero flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                context.getPackageManager().getPackageInfo(packageName, 0);
            }
            // Only NameNotFoundException means "not installed"; any other exception from the
            // lookup propagates to the caller.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * <b>App Installation Flow Handler</b> <p>
     *
     * <p> Method: checkAndPromptInstallation <p>
     * @param context <p> Description: Context <p>
     * @param packageName <p> Description: Target package name <p>
     * @param appName <p> Description: Target app display name <p>
     * @return <p> Description: true if installed | false after showing the install dialog <p>
     */
    public static boolean checkAndPromptInstallation(
            Context context, String packageName, String appName) {

        if (isAppInstalled(context, packageName)) {
            return true;
        } else {
            // The dialog is asynchronous, so false is returned at once, before the user taps
            // Install or Cancel.
            showInstallDialog(context, packageName, appName);
            return false;
        }
    }


    /**
     * <b>Installation AlertDialog</b> <p>
     *
     * <p> Method: showInstallDialog<p>
     * @param context <p> Description: Context <p>
     * @param packageName <p> Description: Target package name <p>
     * @param appName <p> Description: Target app display name <p>
     */
    private static void showInstallDialog(Context context, String packageName, String appName) {
        // The dialog needs a context that can show windows. Because it is not cancelable, back and
        // outside taps do nothing, so the user must pick Install or Cancel, and Cancel only closes
        // it.
        new AlertDialog.Builder(context)
                .setTitle(appName + " Required")
                .setMessage("To continue with " + appName + ", the required application is not installed.\n\n"
                        + "Please follow the steps below:\n\n"
                        + "• Tap \"Install\".\n"
                        + "• Install the required application.\n"
                        + "• Open the application once and complete any required setup.\n"
                        + "• Return to this application and continue with "
                        + appName+ ".")
                .setCancelable(false)
                .setPositiveButton("Install", (dialog, which) -> openPlayStore(context, packageName))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * <b>Play Store Launcher</b> <p>
     *
     * <p> Method: openPlayStore<p>
     * Opens the store app, falling back to the web page if that fails.
     * @param context <p> Description: Context <p>
     * @param packageName <p> Description: Target package name <p>
     *
     */
    private static void openPlayStore(Context context, String packageName) {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets the launch work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // This fallback runs for any exception from the store launch, not only a missing store
            // app.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
