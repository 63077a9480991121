/*
 * Sends ESC/POS byte commands to the printer held in PrintSettingActivity's static fields: sized
 * text, raw text and bitmaps. Each write first checks that the printer exists and is connected;
 * otherwise it shows a toast and drops the bytes. A sequence of writes with no printer therefore
 * shows one toast per step.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.printer.escpos.command.BitmapConverter;
import com.printer.escpos.command.EscCommands;
import com.printer.escpos.command.PaperCommands;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.io.UnsupportedEncodingException;

import rs.dhb.manager.me.activity.PrintSettingActivity;

public class PrintUtils {


    /**
     * @param msg        打印内容
     * @param charSetStr 打印的字符集
     * @param typeWidth  文字宽度
     * @param typeHeight 文字高度
     */
    public static void printText(Context context, String msg, String charSetStr, byte typeWidth, byte typeHeight) throws UnsupportedEncodingException {
        if (typeWidth == 0) {
            typeWidth = (byte) 0x00;
        }

        if (typeHeight == 0) {
            typeHeight = (byte) 0x00;
        }

        // 初始化打印机
        printBytes(context, EscCommands.INIT_PRINTER);
        // Height and width are written into the shared static command arrays at index 2, so the
        // last values stay there for any later sender.
        EscCommands.TEXT_HEIGHT_COMMAND[2] = typeHeight;
        printBytes(context, EscCommands.TEXT_HEIGHT_COMMAND);
        EscCommands.TEXT_WIDTH_COMMAND[2] = typeWidth;
        printBytes(context, EscCommands.TEXT_WIDTH_COMMAND);

        // An unknown charset throws UnsupportedEncodingException here, after the init and size
        // commands have already been sent.
        printBytes(context, msg.getBytes(charSetStr));
        printBytes(context, EscCommands.PRINT_AND_FEED);
    }

    private static void printTextWithCharset(Context context, String msg, String charSetStr) {
        if (PrintSettingActivity.printer != null && PrintSettingActivity.connected) {
            // An empty message sends nothing and shows no toast.
            if (msg.length() > 0) {
                try {
                    PrintSettingActivity.printer.write(msg.getBytes(charSetStr));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.show(context,"未连接到打印机，请检查");
        }
    }

    private static void printBytes(Context context, byte[] bt) {
        if (PrintSettingActivity.printer != null && PrintSettingActivity.connected) {
            PrintSettingActivity.printer.write(bt);
        } else {
            ToastUtils.show(context,"未连接到打印机，请检查");
        }
    }

    private void printBitmap(Context context, Bitmap bitmap, boolean mode58) {
        int nMode = 0;
        int nPaperWidth = 576;
        // Paper width in dots: 384 in 58 mode, otherwise 576.
        if (mode58) {
            nPaperWidth = 384;
        }
        // A null bitmap sends nothing.
        if (bitmap != null) {
            byte[] data = BitmapConverter.toPrintBytes(bitmap, nPaperWidth, nMode);
            printBytes(context, EscCommands.INIT_PRINTER);
            printBytes(context, data);
            // After the image come a 30-unit feed, a mode command and a cut, each as a separate
            // write.
            printBytes(context, PaperCommands.feedPaper(30));
            printBytes(context, PaperCommands.setMode(1));
            printBytes(context, PaperCommands.cut());
        }
    }
}
