/*
 * Callback whose success method takes four strings (track1, track2, track3 and extra), and whose
 * error method takes a code and a message.
 */
package com.newland.qianhai.mpos.pininput;

public abstract interface GetTrackDataCipherListener
{
  public abstract void onError(int code, String message);
  
  public abstract void onGetTrackDataCipherSucc(String track1, String track2, String track3, String extra);
}
