// Stands in for the Gprinter SDK's printer service com.gprinter.service.GpPrintService (the printer
// is a device that cannot be had here). openPort marks the port connected at once (broadcasting
// "action.connect.status" 2 then 5, as the SDK does), and every ESC/POS or TSC job sent to an open
// port is appended to <dir>/printer<id>.bin (raw bytes) and <dir>/printer<id>.txt (the printed text,
// GBK-decoded, commands left out), where <dir> is the system property printer.out, by default
// getFilesDir()/printer.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom.ERROR_CODE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class GpPrintService extends Service {

    private static final String ACTION_CONNECT_STATUS = "action.connect.status";
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_VALID_PRINTER = 5;
    private static final int COMMAND_ESC = 0;

    /** Open ports by printer id (the device name they were opened with); kept while the process lives. */
    private static final Map<Integer, String> openPorts = new HashMap<Integer, String>();

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            broadcastStatus(printerId, STATE_CONNECTING);
            synchronized (openPorts) {
                openPorts.put(printerId, deviceName);
            }
            broadcastStatus(printerId, STATE_VALID_PRINTER);
            return ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            synchronized (openPorts) {
                openPorts.remove(printerId);
            }
            broadcastStatus(printerId, STATE_NONE);
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return isOpen(printerId) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            return COMMAND_ESC;
        }

        @Override
        public int sendEscCommand(int printerId, String base64) {
            return print(printerId, base64, true);
        }

        @Override
        public int sendTscCommand(int printerId, String base64) {
            return print(printerId, base64, false);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static boolean isOpen(int printerId) {
        synchronized (openPorts) {
            return openPorts.containsKey(printerId);
        }
    }

    private void broadcastStatus(int printerId, int state) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.putExtra("connect.status", state);
        intent.putExtra("printer.id", printerId);
        sendBroadcast(intent);
    }

    private int print(int printerId, String base64, boolean esc) {
        if (!isOpen(printerId)) {
            return ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        String outDir = System.getProperty("printer.out");
        File dir = outDir != null ? new File(outDir) : new File(getFilesDir(), "printer");
        dir.mkdirs();
        try {
            append(new File(dir, "printer" + printerId + ".bin"), data);
            String text = (esc ? escText(data) : tscText(data)) + "\n---- end of " + (esc ? "ESC/POS" : "TSC") + " job ----\n";
            append(new File(dir, "printer" + printerId + ".txt"), text.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_CODE.FAILED.ordinal();
        }
        return ERROR_CODE.SUCCESS.ordinal();
    }

    private static void append(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** The text an ESC/POS job prints: the commands EscCommand writes are left out, an image shown as [image]. */
    static String escText(byte[] data) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            if (b == 0x1B && i + 1 < data.length) {
                int c = data[i + 1];
                if (c == '@') {
                    i += 2;
                    continue;
                }
                if (c == 'd' && i + 2 < data.length) {
                    for (int n = 0; n < (data[i + 2] & 0xFF); n++) {
                        text.write('\n');
                    }
                }
                i += 3;
            } else if (b == 0x1D && i + 7 < data.length && data[i + 1] == 'v') {
                int widthBytes = (data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8;
                int height = (data[i + 6] & 0xFF) | (data[i + 7] & 0xFF) << 8;
                i += 8 + widthBytes * height;
                byte[] mark = "[image]\n".getBytes();
                text.write(mark, 0, mark.length);
            } else {
                text.write(b);
                i++;
            }
        }
        return new String(text.toByteArray(), Charset.forName("GBK"));
    }

    /** The command lines of a TSC job (GBK), a bitmap's data shown as [bitmap]. */
    static String tscText(byte[] data) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] bitmap = "BITMAP ".getBytes();
        int i = 0;
        while (i < data.length) {
            if (startsWith(data, i, bitmap)) {
                // BITMAP x,y,widthBytes,height,mode, then widthBytes * height bytes of data.
                int start = i;
                int commas = 0;
                while (i < data.length && commas < 5) {
                    if (data[i++] == ',') {
                        commas++;
                    }
                }
                String[] args = new String(data, start + bitmap.length, i - start - bitmap.length - 1).split(",");
                text.write(data, start, i - start);
                i += Integer.parseInt(args[2].trim()) * Integer.parseInt(args[3].trim());
                byte[] mark = "[bitmap]".getBytes();
                text.write(mark, 0, mark.length);
            } else {
                text.write(data[i++]);
            }
        }
        return new String(text.toByteArray(), Charset.forName("GBK"));
    }

    private static boolean startsWith(byte[] data, int offset, byte[] prefix) {
        if (offset + prefix.length > data.length || (offset > 0 && data[offset - 1] != '\n')) {
            return false;
        }
        for (int k = 0; k < prefix.length; k++) {
            if (data[offset + k] != prefix[k]) {
                return false;
            }
        }
        return true;
    }
}
