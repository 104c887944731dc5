// Stand-in for the HX (M20) reader SDK's Bluetooth connection manager. Bluetooth is simulated: a search
// finds one M20, named "M20-" plus the end of its serial number (system property reader.m20.sn) at the
// address reader.m20.address (default 00:0D:18:00:00:20); connecting to that address succeeds.
package hisense;

import android.content.Context;

public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    private boolean connected;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public static String address() {
        return System.getProperty("reader.m20.address", "00:0D:18:00:00:20");
    }

    public static String serialNumber() {
        return System.getProperty("reader.m20.sn", "00000000002000000001");
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(Context context, String address, ConnectCallback callback) {
        connected = address() != null && address().equalsIgnoreCase(address);
        callback.onResult(connected);
    }

    public void searchDevices(Context context, int seconds, DeviceFoundListener listener) {
        listener.onScanStart();
        BondDevice device = new BondDevice();
        String sn = serialNumber();
        device.setName("M20-" + sn.substring(Math.max(0, sn.length() - 6)));
        device.setAddress(address());
        device.setBondStatus(connected ? "已连接" : "未配对");
        listener.onDeviceFound(device);
    }

    public void disconnect() {
        connected = false;
    }

    public void stopSearch() {
    }
}
