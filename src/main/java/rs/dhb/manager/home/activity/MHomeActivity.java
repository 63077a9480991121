package rs.dhb.manager.home.activity;

import android.app.Activity;

import rs.dhb.manager.config.ManagerConfig;

/**
 * The manager side's home screen; holds the manager's settings.
 */
public class MHomeActivity extends Activity {

    /** Set when the manager side signs in; null otherwise. */
    public static ManagerConfig managerConfig;
}
