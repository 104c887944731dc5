// Stand-in for the HX (M20) reader SDK's card read result. The reader's raw blocks (card code, the
// three track blocks, the expiry text) become the card fields in decode().
package hisense;

public class CardDetails {

    private String cardCode;
    private String cardLcn;
    private String cardInfo;
    private String managementInfo;
    private String cardMap;
    private String cardCache;
    private ReadMode readMode;
    private String transportFlag;
    private String random;
    private String text;
    private String pan;
    private String expiryDate;
    private String sequenceNumber;
    private String track1;
    private String track2;
    private String track3;
    private String magTrack;
    private String icData;

    /** Fills the fields the reader left in its raw blocks: PAN, tracks 1 to 3 and expiry (swipe). */
    public void decode() {
        if (pan == null) {
            pan = cardCode;
        }
        if (track1 == null) {
            track1 = cardMap;
        }
        if (track2 == null) {
            track2 = cardInfo;
        }
        if (track3 == null) {
            track3 = cardCache;
        }
        if (expiryDate == null) {
            expiryDate = text;
        }
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardLcn(String cardLcn) {
        this.cardLcn = cardLcn;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setManagementInfo(String managementInfo) {
        this.managementInfo = managementInfo;
    }

    public void setCardMap(String cardMap) {
        this.cardMap = cardMap;
    }

    public void setCardCache(String cardCache) {
        this.cardCache = cardCache;
    }

    public ReadMode getReadMode() {
        return readMode;
    }

    public void setReadMode(ReadMode readMode) {
        this.readMode = readMode;
    }

    public void setTransportFlag(String transportFlag) {
        this.transportFlag = transportFlag;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setMagTrack(String magTrack) {
        this.magTrack = magTrack;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }
}
