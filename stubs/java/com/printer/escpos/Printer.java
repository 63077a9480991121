package com.printer.escpos;

import java.io.ByteArrayOutputStream;

/**
 * STAND-IN for the Bluetooth receipt printer device: no radio here, so it keeps every byte it
 * is sent, in order.
 */
public class Printer {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public void write(byte[] data) {
        sent.write(data, 0, data.length);
    }

    /**
     * All bytes written so far.
     */
    public byte[] getWritten() {
        return sent.toByteArray();
    }
}
