/*
 * Callback with a success method taking a string, and an error method taking an int code and a
 * message.
 */
package com.newland.qianhai.mpos.pininput;

public abstract interface EncryptPinDataListener
{
  public abstract void onEncryptPinSucc(String pinData);
  
  public abstract void onError(int code, String message);
}
