// Stand-in for the HX (M20) reader SDK's six-entry record kept on the reader.
package hisense;

public class TransactionRecord {

    private String firstRecord;
    private String secondRecord;
    private String thirdRecord;
    private String fourthRecord;
    private String fifthRecord;
    private String sixthRecord;

    public String getFirstRecord() {
        return firstRecord;
    }

    public void setFirstRecord(String firstRecord) {
        this.firstRecord = firstRecord;
    }

    public String getSecondRecord() {
        return secondRecord;
    }

    public void setSecondRecord(String secondRecord) {
        this.secondRecord = secondRecord;
    }

    public String getThirdRecord() {
        return thirdRecord;
    }

    public void setThirdRecord(String thirdRecord) {
        this.thirdRecord = thirdRecord;
    }

    public String getFourthRecord() {
        return fourthRecord;
    }

    public void setFourthRecord(String fourthRecord) {
        this.fourthRecord = fourthRecord;
    }

    public String getFifthRecord() {
        return fifthRecord;
    }

    public void setFifthRecord(String fifthRecord) {
        this.fifthRecord = fifthRecord;
    }

    public String getSixthRecord() {
        return sixthRecord;
    }

    public void setSixthRecord(String sixthRecord) {
        this.sixthRecord = sixthRecord;
    }
}
