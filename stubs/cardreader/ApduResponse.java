// Stand-in for the HX (M20) reader SDK's reply: status code as two decimal digits ("00" = success,
// otherwise a code app.error.CodeException describes) and the reply data.
package cardreader;

public class ApduResponse {

    private final String status;
    private final byte[] data;

    public ApduResponse(String status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}
