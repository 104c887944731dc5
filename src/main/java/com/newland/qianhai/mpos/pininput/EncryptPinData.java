/*
 * Plain holder with getters and setters for a cardNO string, a pinData string and a byte
 * pinKeyIndex. Nothing is validated, so unset fields read as null or 0.
 */
package com.newland.qianhai.mpos.pininput;

public class EncryptPinData
{
  private String cardNO;
  private String pinData;
  private byte pinKeyIndex;
  
  public String getCardNO()
  {
    return this.cardNO;
  }
  
  public String getPinData()
  {
    return this.pinData;
  }
  
  public byte getPinKeyIndex()
  {
    return this.pinKeyIndex;
  }
  
  public void setCardNO(String cardNO)
  {
    this.cardNO = cardNO;
  }
  
  public void setPinData(String pinData)
  {
    this.pinData = pinData;
  }
  
  public void setPinKeyIndex(byte pinKeyIndex)
  {
    this.pinKeyIndex = pinKeyIndex;
  }
}
