// Stand-in for the HX (M20) reader SDK's PIN entry result: status is the number of PIN digits typed.
package hisense;

public class TransactionResult {

    private byte status;
    private byte flag;
    private String pinBlock;
    private String random;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
