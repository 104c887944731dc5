/*
 * Callback with a success method that takes no arguments, and an error method taking an int code
 * and a message.
 */
package com.newland.qianhai.mpos.pininput;

public abstract interface LoadPinKeyListener
{
  public abstract void onError(int code, String message);
  
  public abstract void onLoadPinKeySucc();
}
