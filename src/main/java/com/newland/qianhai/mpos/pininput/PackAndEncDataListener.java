/*
 * Callback with a success method taking a byte array, and an error method taking an int code and a
 * message.
 */
package com.newland.qianhai.mpos.pininput;

public abstract interface PackAndEncDataListener
{
  public abstract void onError(int code, String message);
  
  public abstract void onPackAndEncData(byte[] encryptedData);
}
