/*
 * Mutable parameter holder for cardNO, amount, timeout and PinkeyIndex. It can be built empty or
 * through one of two constructors, then changed through setters; no value is checked or converted.
 */
package com.newland.qianhai.mpos.pininput;

public class InputPinParameter
{
  private String amount;
  private String cardNO;
  private byte PinkeyIndex;
  private long timeout;
  
  /**
   * Every field keeps its Java default: null strings, timeout 0 and PinkeyIndex 0.
   */
  public InputPinParameter() {}
  
  /**
   * Leaves PinkeyIndex at 0, so a caller that needs another index must use the four-argument
   * constructor or setPinkeyIndex.
   */
  public InputPinParameter(String cardNO, String amount, long timeout)
  {
    this.cardNO = cardNO;
    this.amount = amount;
    this.timeout = timeout;
  }
  
  public InputPinParameter(String cardNO, String amount, long timeout, byte pinkeyIndex)
  {
    this.cardNO = cardNO;
    this.amount = amount;
    this.timeout = timeout;
    this.PinkeyIndex = pinkeyIndex;
  }
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getCardNO()
  {
    return this.cardNO;
  }
  
  public byte getPinkeyIndex()
  {
    return this.PinkeyIndex;
  }
  
  public long getTimeout()
  {
    return this.timeout;
  }
  
  public void setAmount(String amount)
  {
    this.amount = amount;
  }
  
  public void setCardNO(String cardNO)
  {
    this.cardNO = cardNO;
  }
  
  public void setPinkeyIndex(byte pinkeyIndex)
  {
    this.PinkeyIndex = pinkeyIndex;
  }
  
  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }
}
