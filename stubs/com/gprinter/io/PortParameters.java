// Stands in for the Gprinter SDK's com.gprinter.io.PortParameters: the settings of one printer port
// (type, Bluetooth address, device name, port number) and whether the app sees it as open.
package com.gprinter.io;

public class PortParameters {

    private boolean portOpenState;
    private int portType;
    private String bluetoothAddr = "";
    private String usbDeviceName = "";
    private int portNumber;

    public boolean getPortOpenState() {
        return portOpenState;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public void setUsbDeviceName(String usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public int getPortNumber() {
        return portNumber;
    }
}
