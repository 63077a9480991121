package com.printer.escpos.command;

/**
 * STAND-IN for the ESC/POS printer library's command table (not served): real ESC/POS bytes.
 */
public class EscCommands {

    /** ESC @: clears the print buffer and resets the printer's modes. */
    public static final byte[] INIT_PRINTER = {0x1B, 0x40};

    /**
     * GS ! n: character size; n's low nibble is the height (0 = normal, 1 = double ...), the
     * high nibble the width. Callers put n at index 2. Both size commands are GS !, so the one
     * sent last sets both magnifications.
     */
    public static final byte[] TEXT_HEIGHT_COMMAND = {0x1D, 0x21, 0x00};

    /** GS ! n, as {@link #TEXT_HEIGHT_COMMAND}; n at index 2. */
    public static final byte[] TEXT_WIDTH_COMMAND = {0x1D, 0x21, 0x00};

    /** LF: prints the buffered line and feeds one line. */
    public static final byte[] PRINT_AND_FEED = {0x0A};
}
