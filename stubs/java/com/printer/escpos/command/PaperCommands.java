package com.printer.escpos.command;

/**
 * STAND-IN for the ESC/POS printer library's paper commands (not served): real ESC/POS bytes.
 */
public class PaperCommands {

    /**
     * ESC d n: prints the buffer and feeds n lines (0-255).
     */
    public static byte[] feedPaper(int n) {
        return new byte[]{0x1B, 0x64, (byte) n};
    }

    /**
     * ESC ! n: selects the print mode; bit 0 font B, bit 3 bold, bit 4 double height, bit 5
     * double width, bit 7 underline.
     */
    public static byte[] setMode(int m) {
        return new byte[]{0x1B, 0x21, (byte) m};
    }

    /**
     * GS V 0: full cut of the paper.
     */
    public static byte[] cut() {
        return new byte[]{0x1D, 0x56, 0x00};
    }
}
