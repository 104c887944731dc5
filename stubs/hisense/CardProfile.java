// Stand-in for the HX (M20) reader SDK's device profile bean.
package hisense;

public class CardProfile {

    private String modelName;
    private String typeCode;
    private String vendorName;
    private String serialNumber;
    private byte status;
    private String productName;
    private String remark;
    private String description;
    private String hardwareVersion;
    private String firmwareVersion;
    private String extraInfo;
    private String extraData;
    private String terminalId;

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
