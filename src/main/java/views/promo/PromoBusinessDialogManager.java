/*
 * Tracks, through PreferenceUtils under fixed keys, whether a promo dialog may still be shown:
 * shows left, whether it was shown this session, whether it was clicked, and which dialog version
 * the counters belong to. It is a process-wide single instance: initialize must run once before
 * getInstance, and a second initialize throws. checkVersion resets the counters for a newer
 * version, onShown uses up one show, and shouldShow reads the stored flags.
 */
package views.promo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pritetia.mobile.Utils.PackageUtils;
import com.pritetia.mobile.Utils.PreferenceUtils;

public class PromoBusinessDialogManager {

    private static PromoBusinessDialogManager instance;
    /**
     * Kept for preference access and the package manager for the life of the instance.
     */
    private final Context context;

    public static PromoBusinessDialogManager getInstance() {
        // Calling before initialize fails at once rather than returning null.
        if (instance == null) {
            throw new IllegalStateException("PromoBusinessDialogManager should be initialized");
        }
        return instance;
    }

    private PromoBusinessDialogManager(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("PromoBusinessDialogManager has already initialized");
        }
        instance = new PromoBusinessDialogManager(context);
    }

    public void onShown() {
        final int remainingShows = getRemainingShows();
        // At zero the counter stays at zero and the session flag is left unchanged.
        if (remainingShows > 0) {
            setRemainingShows(remainingShows - 1);
            setShownOnCurrentSession(true);
        }
    }

    /**
     * The session flag is stored rather than held in memory, so it stays set across restarts until
     * cleared here or by checkVersion.
     */
    public void markNotShownThisSession() {
        setShownOnCurrentSession(false);
    }

    public void onPromoClicked() {
        setClicked(true);
    }

    public boolean shouldShow()
    {
        if(!"business".equals("customer")) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();

        // Shown only if not clicked, not already shown this session, shows remain, and the given
        // package is not installed.
        return !isClicked() && !isShownOnCurrentSession() && getRemainingShows() > 0 &&
                !PackageUtils.isPackageInstalled("com.pritetia.mobile.movaviclips.business", packageManager);
    }

    // A newer dialog version resets the show counter and the stored flags
    public void checkVersion(int actualVersion) {
        // Example: stored version 0 (the default) and actual 1 give three fresh shows; a later
        // call with 1 or lower changes nothing.
        if(actualVersion > getDialogVersion()) {
            setRemainingShows(3);
            setShownOnCurrentSession(false);
            setClicked(false);
            setDialogVersion(actualVersion);
        }
    }

    private void setShownOnCurrentSession(boolean shown) {
        PreferenceUtils.putBoolean(context, "IS_DIALOG_SHOWN_ON_CURRENT_SESSION", shown);
    }

    private boolean isShownOnCurrentSession() {
        return PreferenceUtils.getBoolean(context, "IS_DIALOG_SHOWN_ON_CURRENT_SESSION", false);
    }

    private void setRemainingShows(int n) {
        PreferenceUtils.putInt(context, "NUMBER_OF_REMAINING_DIALOG_SHOWS", n);
    }

    private int getRemainingShows() {
        return PreferenceUtils.getInt(context, "NUMBER_OF_REMAINING_DIALOG_SHOWS", 0);
    }

    private void setClicked(boolean isClicked) {
        PreferenceUtils.putBoolean(context, "IS_CLICKED_ON_DIALOG", isClicked);
    }

    private boolean isClicked() {
        return PreferenceUtils.getBoolean(context, "IS_CLICKED_ON_DIALOG", false);
    }

    private void setDialogVersion(int version) {
        PreferenceUtils.putInt(context, "PROMO_BUSINESS_DIALOG_VERSION", version);
    }

    private int getDialogVersion() {
        return PreferenceUtils.getInt(context, "PROMO_BUSINESS_DIALOG_VERSION", 0);
    }

}
