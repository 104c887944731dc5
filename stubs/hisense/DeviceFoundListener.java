// Stand-in for the HX (M20) reader SDK's Bluetooth scan listener.
package hisense;

public interface DeviceFoundListener {

    void onScanStart();

    void onDeviceFound(BondDevice device);
}
