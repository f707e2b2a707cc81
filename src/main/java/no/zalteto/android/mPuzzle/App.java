/*
 * Holds application-wide state and settings helpers for the puzzle app, built on the
 * analytics-enabled application class. onCreate stores the application itself in a static field,
 * and every static helper here except isEmulator and getServer reads that field. Those helpers
 * must therefore run only after onCreate. The preference helpers read and write the default
 * SharedPreferences, and each getter has its own default for a key that was never written.
 * isEmulator guesses from Build fields whether the app runs in an emulator.
 */
package no.zalteto.android.mPuzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class App extends AnalyticsApplication {
    
    /**
     * Set only in onCreate and never cleared, so it lives as long as the process.
     */
    private static Context mContext;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that calls the static helpers, since they all dereference
        // mContext.
        mContext = this;
 
        if (App.isEmulator()) {
            new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        } else {
            new AdRequest.Builder().build();
        }
    }
    
    /**
     * Returns true as soon as any one Build check matches. The BRAND and DEVICE check needs both
     * to start with "generic".
     */
    public static boolean isEmulator() {
      return     Build.FINGERPRINT.startsWith("generic")
              || Build.FINGERPRINT.startsWith("unknown")
              || Build.MODEL.contains("google_sdk")
              || Build.MODEL.contains("Emulator")
              || Build.MODEL.contains("Android SDK built for x86")
              || Build.MANUFACTURER.contains("Genymotion")
              || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
              || "google_sdk".equals(Build.PRODUCT);
  }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The puzzle server's address: the system property mpuzzle.server points it at another
     * server (a stand-in on this machine for runs and tests); without it, the given host stays.
     */
    public static String getServer(String host) {
        return System.getProperty("mpuzzle.server", host);
    }
    
    /**
     * Defaults to false until setFakeTurnable has written the key.
     */
    public static boolean isFakeTurnable() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_isfaketurnable", false);
    }

    public static void setFakeTurnable(boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pref_isfaketurnable", value);
        // commit writes synchronously, so a later isFakeTurnable call on any thread sees the new
        // value.
        editor.commit();
    }
    
    public static boolean isHideNotification() {
        // Unlike the other flags here, this one defaults to true when the preference was never
        // set.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_hide_notifications", true);
    }

    public static boolean isHideKakuroComboButton() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_hide_kakuro_combo", false);
    }

    public static boolean isSlideMe()
    {
        return isApplicationIstalledByPackageName("com.slideme.sam.manager");
    }

    public static boolean isScalable()
    {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_scalable", true);
    }

    /**
     * Uses a per-puzzle key "firsttime_" plus the name. It stays true until playedPuzzle writes
     * false for that same name.
     */
    public static boolean isFirstTimePuzzle(String puzzlename)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        return settings.getBoolean("firsttime_" + puzzlename, true);
    }

    public static void playedPuzzle(String puzzlename)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firsttime_" + puzzlename, false);
        editor.commit();
    }

    /**
     * Scans every installed package linearly and stops at the first exact name match. It returns
     * false when the list or the name is null.
     */
    protected static boolean isApplicationIstalledByPackageName(String packageName) 
    {
        boolean find = false;


        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        if( packages!=null && packageName!=null)
        {
            for (PackageInfo packageInfo : packages) 
            {
                if( packageName.equals(packageInfo.packageName) )
                {
                    find = true;
                    break;
                }
            }


        }
        return find;
    }

    public static String getStr(int stringid)
    {
        // Resolves against the application's resources, so the text follows the current locale.
        return mContext.getResources().getString(stringid);
    }
}
