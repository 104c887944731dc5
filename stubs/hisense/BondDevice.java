// Stand-in for the HX (M20) reader SDK's Bluetooth device bean (imported as ab/bluetooth/device/hisense.BondDevice).
package hisense;

public class BondDevice {

    private String name;
    private String address;
    private String bondStatus = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }
}
