package rs.dhb.manager.me.activity;

import android.app.Activity;

import com.printer.escpos.Printer;

/**
 * 打印设置: holds the printer the manager side prints to.
 */
public class PrintSettingActivity extends Activity {

    /** The chosen printer; null until one is chosen. */
    public static Printer printer;
    /** Whether {@link #printer} is connected. */
    public static boolean connected;
}
