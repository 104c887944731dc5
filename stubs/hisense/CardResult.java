// Stand-in for the HX (M20) reader SDK's online completion result.
package hisense;

public class CardResult {

    private String status;
    private String tlvData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTlvData() {
        return tlvData;
    }

    public void setTlvData(String tlvData) {
        this.tlvData = tlvData;
    }
}
