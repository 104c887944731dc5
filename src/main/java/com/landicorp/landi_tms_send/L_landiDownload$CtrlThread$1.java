/*
 * Runs on the control looper thread and handles the results that the link layer posts for one
 * download session. arg1 carries a result code (0 for a received frame, 20 for disconnect, 7 and
 * 14 as the logs name them) and obj carries the received L_CommData on success. The handler takes
 * the owner's mSendingLock on entry and releases it inside the branches for device states 0 to 4,
 * where the logs call 2 connected, 3 sending and 4 receiving. It acknowledges data frames, matches
 * ACKs to the last sent frame, resends after a NAK, a wrong ACK or a timeout up to a retry limit,
 * and tears the session down on disconnect. Waiting callers learn the outcome through
 * mDownloadState with mDownLoadCondition, and a blocked sender through mSendFrameBlockConditione.
 */
package com.landicorp.landi_tms_send;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Handler bound to the control thread's looper; all of its state lives in the owning
 * L_landiDownload, which it reaches through this$1.this$0.
 */
class L_landiDownload$CtrlThread$1 extends Handler {
   /**
    * Enclosing control thread; its this$0 is the download object whose fields every branch reads
    * and changes.
    */
   final L_landiDownload$CtrlThread this$1;

   L_landiDownload$CtrlThread$1(L_landiDownload$CtrlThread thread) {
      this.this$1 = thread;
   }

   /**
    * Handles one posted result under mSendingLock, so it never runs at the same time as other code
    * that holds that lock while sending.
    */
   public void handleMessage(Message message) {
      L_BluetoothLog.e("landiDownload", "CtrlThread handleMessage result:" + message.arg1);
      // Taken before any branch, so each branch must unlock it itself; the sending and receiving
      // branches unlock before they open download conditions, so a woken caller can take the lock
      // at once.
      this.this$1.this$0.mSendingLock.lock();
      L_BluetoothLog.e("landiDownload", "CtrlThread  lock 1");
      // Result code 0 means a frame was parsed and obj holds it.
      if(message.arg1 == 0) {
         L_CommData recvCommData = (L_CommData)message.obj;
         if(recvCommData == null) {
            L_BluetoothLog.e("landiDownload", "recvCommData==null");
         }

         L_BluetoothLog.e("landiDownload", "Device state:" + this.this$1.this$0.getDeviceState());
         L_CommData ackData;
         byte[] recvBytes;
         int sendFrameNumber;
         // The reaction to a received frame depends on the device state: states 0 to 2 drop it, 3
         // (sending) waits for a reply to the last data frame, and 4 (receiving) takes data
         // frames.
         switch(this.this$1.this$0.getDeviceState()) {
         case 0:
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 1:
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 2:
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 3:
            // In duplex mode a data frame (type 68) can arrive while this side is still sending;
            // it is acknowledged and recorded without leaving the sending state.
            if(this.this$1.this$0.commMode == 1 && recvCommData.getType() == 68) {
               L_BluetoothLog.d("landiDownload", "in state_sending--MODE_DUPLEX--receive data");
               // The frame number of the frame just received is kept in mRcvDataFrameNumNow, and
               // the number of the last accepted frame in mRcvDataFrameNumLast.
               this.this$1.this$0.mRcvDataFrameNumNow = recvCommData.getFrameNum();
               L_BluetoothLog.d("landiDownload", "recvData framNum=" + this.this$1.this$0.mRcvDataFrameNumNow);
               recvBytes = new byte[recvCommData.getData().size()];

               for(int i = 0; i < recvCommData.getData().size(); ++i) {
                  recvBytes[i] = (Byte)recvCommData.getData().get(i);
               }

               // the ACK carries the received frame number + 1, so the send counter is swapped temporarily
               ackData = new L_CommData((byte)65, null);
               // Saved first so the counter for outgoing data frames is the same after the ACK as
               // before it.
               sendFrameNumber = L_FrameUtil.getSendFrameNumber();
               L_FrameUtil.setSendFrameNumber((short)(this.this$1.this$0.mRcvDataFrameNumNow + 1));
               this.this$1.this$0.exchangeData(ackData);
               L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
               // The ACK is sent before this duplicate check, so a repeated frame is still
               // acknowledged; only mRcvDataFrameNumLast is left unchanged for it.
               if(this.this$1.this$0.mRcvDataFrameNumNow == this.this$1.this$0.mRcvDataFrameNumLast) {
                  L_BluetoothLog.d("landiDownload", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
               } else {
                  this.this$1.this$0.mRcvDataFrameNumLast = this.this$1.this$0.mRcvDataFrameNumNow;
               }

               this.this$1.this$0.mSendingLock.unlock();
            } else {
               // Type 65 is handled as an ACK for the data frame sent last.
               if(recvCommData.getType() == 65) {
                  L_BluetoothLog.w("landiDownload", "received ACK:FrameNum=" + recvCommData.getFrameNum() + ",last send data framNUM=" + (L_FrameUtil.getSendFrameNumber() - 8));
                  // the last data frame was sent 8 numbers back; below 8 that number wraps around 65536
                  boolean ackMatched;
                  // Example: with the counter at 3, the last data frame was 65536 + 3 - 8 = 65531,
                  // so the matching ACK is 65532; with the counter at 7 the last frame was 65535,
                  // and an ACK numbered 0 is taken as its wrapped successor.
                  if(L_FrameUtil.getSendFrameNumber() >= 0 && L_FrameUtil.getSendFrameNumber() <= 7) {
                     int lastSendFrameNum = 65536 + L_FrameUtil.getSendFrameNumber() - 8;
                     if(recvCommData.getFrameNum() == 0 && lastSendFrameNum == 65535) {
                        ackMatched = true;
                     } else {
                        ackMatched = recvCommData.getFrameNum() == lastSendFrameNum + 1;
                     }
                  } else {
                     // Example: with the counter at 20 the last data frame was 12, so only an ACK
                     // numbered 13 matches.
                     ackMatched = recvCommData.getFrameNum() == L_FrameUtil.getSendFrameNumber() - 8 + 1;
                  }

                  // A matched ACK ends the send: both retry counters go back to zero, the ack
                  // timer is stopped and the blocked sender is released.
                  if(ackMatched) {
                     this.this$1.this$0.repeatCount = 0;
                     this.this$1.this$0.repeatCount_wrongACK = 0;
                     this.this$1.this$0.mSendingState = false;
                     // After a successful send the device moves to state 4, so the next frame from
                     // the peer is handled as a reply in the receiving branch.
                     this.this$1.this$0.setDeviceState(4);
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     L_BluetoothLog.w("landiDownload", "send open 2");
                     this.this$1.this$0.mSendFrameBlockConditione.open();
                     this.this$1.this$0.repeatCount = 0;
                     // The download waiter is woken on a good ACK only if downloadSendFramFlag is
                     // set; otherwise mDownloadState changes to DOWNLOAD_SEND_OK without waking
                     // anyone.
                     if(this.this$1.this$0.downloadFlag) {
                        this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_SEND_OK;
                        if(this.this$1.this$0.downloadSendFramFlag) {
                           this.this$1.this$0.mDownLoadCondition.open();
                           L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--0");
                        }
                     }
                  } else if(this.this$1.this$0.repeatCount_wrongACK >= 3) {
                     this.this$1.this$0.repeatCount_wrongACK = 0;
                     // Abandoning the send resets the send variables and opens the send block, so
                     // a sender waiting on it returns instead of waiting for an ACK that will not
                     // come.
                     this.this$1.this$0.resetSendVar();
                     L_BluetoothLog.w("landiDownload", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
                     L_BluetoothLog.w("landiDownload", "send open 9");
                     this.this$1.this$0.mSendFrameBlockConditione.open();
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     if(this.this$1.this$0.downloadFlag) {
                        this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                        // The download waiter sees DOWNLOAD_ERROR, then a helper thread built from
                        // this handler is started.
                        this.this$1.this$0.mDownLoadCondition.open();
                        L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--1");
                        (new L_landiDownload$CtrlThread$1$1(this)).start();
                     }
                  } else {
                     // Resend path: the data frame still held in commdata is sent again under its
                     // original number.
                     L_BluetoothLog.e("landiDownload", "received wrong ACK, resend data");
                     sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                     // Moving the counter back by 8 gives the resent frame the same number it had
                     // the first time; the counter is restored once the frame has been passed to
                     // exchangeData.
                     L_FrameUtil.setSendFrameNumber((short)(sendFrameNumber - 8));
                     L_BluetoothLog.e("landiDownload", "resend data framNumber=" + L_FrameUtil.getSendFrameNumber());
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     // A new ack timer is started before the resend, so a lost reply to the resent
                     // frame still produces a timeout result later.
                     this.this$1.this$0.mWaitAckTimeoutTimer = new Timer();
                     this.this$1.this$0.mWaitAckTimeoutTimer.schedule(new L_landiDownload$WaitAckTimeoutTask(this.this$1.this$0), this.this$1.this$0.mAckTimeout);
                     this.this$1.this$0.exchangeData(this.this$1.this$0.commdata);
                     L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                     L_landiDownload download = this.this$1.this$0;
                     download.repeatCount_wrongACK = download.repeatCount_wrongACK + 1;
                  }
               } else if(recvCommData.getType() == 78) {
                  // After three NAK resends the next NAK gives up, in the same way as the
                  // wrong-ACK limit above.
                  if(this.this$1.this$0.repeatCount >= 3) {
                     this.this$1.this$0.repeatCount = 0;
                     this.this$1.this$0.resetSendVar();
                     L_BluetoothLog.w("landiDownload", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
                     L_BluetoothLog.w("landiDownload", "send open 3");
                     this.this$1.this$0.mSendFrameBlockConditione.open();
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     // On a NAK give-up the data timer is cancelled as well as the ack timer, so
                     // neither can post another result for the abandoned send.
                     if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                        this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitDataTimeoutTimer = null;
                     }

                     if(this.this$1.this$0.downloadFlag) {
                        this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                        this.this$1.this$0.mDownLoadCondition.open();
                        L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--2");
                        (new L_landiDownload$CtrlThread$1$2(this)).start();
                     }
                  } else {
                     L_BluetoothLog.e("landiDownload", "received NAK, resend data");
                     sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                     L_FrameUtil.setSendFrameNumber((short)(sendFrameNumber - 8));
                     L_BluetoothLog.e("landiDownload", "resend data framNumber=" + L_FrameUtil.getSendFrameNumber());
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     this.this$1.this$0.mWaitAckTimeoutTimer = new Timer();
                     this.this$1.this$0.mWaitAckTimeoutTimer.schedule(new L_landiDownload$WaitAckTimeoutTask(this.this$1.this$0), this.this$1.this$0.mAckTimeout);
                     this.this$1.this$0.exchangeData(this.this$1.this$0.commdata);
                     L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                     L_landiDownload download = this.this$1.this$0;
                     download.repeatCount = download.repeatCount + 1;
                  }
               } else if(recvCommData.getType() != 68 && recvCommData.getType() != 77) {
                  if(recvCommData.getType() == 80) {
                     L_BluetoothLog.d("landiDownload", "receive paramater fram in sending state,abandon");
                  } else {
                     L_BluetoothLog.d("landiDownload", "unknoe commond,abandon...");
                  }
               } else {
                  L_BluetoothLog.d("landiDownload", "received data or message in sending state");
                  // A data frame repeating the last accepted number is acknowledged again, since
                  // the peer is evidently still waiting for that ACK; other data or type 77 frames
                  // are only logged.
                  if(recvCommData.getType() == 68 && this.this$1.this$0.mRcvDataFrameNumLast == recvCommData.getFrameNum()) {
                     ackData = new L_CommData((byte)65, null);
                     sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                     L_FrameUtil.setSendFrameNumber((short)(this.this$1.this$0.mRcvDataFrameNumNow + 1));
                     this.this$1.this$0.exchangeData(ackData);
                     L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                  }
               }

               this.this$1.this$0.mSendingLock.unlock();
            }
            break;
         case 4:
            // These checks only log; the code that follows still reads recvCommData and its data.
            if(recvCommData == null) {
               L_BluetoothLog.d("landiDownload", "recvCommData==null in ctrl thread");
            }

            if(recvCommData.getData() == null) {
               L_BluetoothLog.d("landiDownload", "recvCommData.getData()==null in ctrl thread");
            }

            L_BluetoothLog.d("landiDownload", "SUCCESS STATE_RECVING");
            // In the receiving state the incoming frame number is recorded first, before the
            // duplicate check further down uses it.
            this.this$1.this$0.mRcvDataFrameNumNow = recvCommData.getFrameNum();
            L_BluetoothLog.d("landiDownload", "SUCCESS STATE_RECVING,FrameNum= " + this.this$1.this$0.mRcvDataFrameNumNow);
            // ACK, NAK and parameter frames (65, 78, 80) are not replies this state waits for and
            // go to the drop branch below.
            if(recvCommData.getType() != 65 && recvCommData.getType() != 78 && recvCommData.getType() != 80) {
               if(recvCommData.getType() == 68) {
                  // Receiving any data or message frame clears lastStateIsConnected, so a later
                  // dropped control frame no longer moves the device back to state 2.
                  if(this.this$1.this$0.lastStateIsConnected) {
                     L_BluetoothLog.d("landiDownload", "lastStateIsConnected=true,set it false--2");
                     this.this$1.this$0.lastStateIsConnected = false;
                  }

                  recvBytes = new byte[recvCommData.getData().size()];

                  // When downloading, bytes are also copied into downloadRcvData, and any bytes
                  // beyond its length are dropped.
                  for(int i = 0; i < recvCommData.getData().size(); ++i) {
                     recvBytes[i] = (Byte)recvCommData.getData().get(i);
                     if(this.this$1.this$0.downloadFlag && i < this.this$1.this$0.downloadRcvData.length) {
                        this.this$1.this$0.downloadRcvData[i] = (Byte)recvCommData.getData().get(i);
                     }
                  }

                  // Same ACK numbering as in the sending state: received frame number + 1, with
                  // the outgoing counter restored afterwards.
                  ackData = new L_CommData((byte)65, null);
                  sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                  L_FrameUtil.setSendFrameNumber((short)(this.this$1.this$0.mRcvDataFrameNumNow + 1));
                  this.this$1.this$0.exchangeData(ackData);
                  L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                  // A duplicate frame is acknowledged but not passed on: resetSendVar runs, and
                  // the data timer and download condition are left as they are.
                  if(this.this$1.this$0.mRcvDataFrameNumNow == this.this$1.this$0.mRcvDataFrameNumLast) {
                     L_BluetoothLog.d("landiDownload", "received same fram,but we have received it last time,abandon it now");
                     this.this$1.this$0.resetSendVar();
                     this.this$1.this$0.mSendingLock.unlock();
                  } else {
                     // A new frame becomes the last accepted one, and the data timer is stopped
                     // because the awaited reply has arrived.
                     this.this$1.this$0.mRcvDataFrameNumLast = this.this$1.this$0.mRcvDataFrameNumNow;
                     this.this$1.this$0.resetSendVar();
                     if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                        this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitDataTimeoutTimer = null;
                     }

                     this.this$1.this$0.mSendingLock.unlock();
                     L_BluetoothLog.d("landiDownload", "downloadFlag=" + this.this$1.this$0.downloadFlag + ",commMode=" + this.this$1.this$0.commMode);
                     if(this.this$1.this$0.downloadFlag) {
                        // Example: 300 received bytes with a 256-byte downloadRcvData give
                        // downloadRcvLen 256, matching the truncated copy above.
                        this.this$1.this$0.downloadRcvLen = Math.min(recvBytes.length, this.this$1.this$0.downloadRcvData.length);
                        this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_RECEIVE;
                        this.this$1.this$0.mDownLoadCondition.open();
                        L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--3");
                     }
                  }
               } else if(recvCommData.getType() == 77) {
                  if(this.this$1.this$0.lastStateIsConnected) {
                     L_BluetoothLog.d("landiDownload", "lastStateIsConnected=true,set it false--3");
                     this.this$1.this$0.lastStateIsConnected = false;
                  }

                  recvBytes = new byte[recvCommData.getData().size()];

                  for(int i = 0; i < recvCommData.getData().size(); ++i) {
                     recvBytes[i] = (Byte)recvCommData.getData().get(i);
                  }

                  if(this.this$1.this$0.downloadFlag) {
                     if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                        this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitAckTimeoutTimer = null;
                     }

                     if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                        this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                        this.this$1.this$0.mWaitDataTimeoutTimer = null;
                     }

                     this.this$1.this$0.resetSendVar();
                     this.this$1.this$0.mSendingLock.unlock();
                     this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                     this.this$1.this$0.mDownLoadCondition.open();
                     L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--333");
                     (new L_landiDownload$CtrlThread$1$3(this)).start();
                  } else {
                     this.this$1.this$0.mSendingLock.unlock();
                  }
               } else {
                  if(this.this$1.this$0.lastStateIsConnected) {
                     L_BluetoothLog.d("landiDownload", "lastStateIsConnected=true,set it false--4");
                     this.this$1.this$0.lastStateIsConnected = false;
                  }

                  if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                     this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                     this.this$1.this$0.mWaitAckTimeoutTimer = null;
                  }

                  if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                     this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                     this.this$1.this$0.mWaitDataTimeoutTimer = null;
                  }

                  this.this$1.this$0.resetSendVar();
                  this.this$1.this$0.mSendingLock.unlock();
                  if(this.this$1.this$0.downloadFlag) {
                     this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                     this.this$1.this$0.mDownLoadCondition.open();
                     L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--4");
                     (new L_landiDownload$CtrlThread$1$4(this)).start();
                  }
               }
            } else {
               L_BluetoothLog.d("landiDownload", "COMMAND/NAK/PARAMATER ABANDON");
               // A dropped control frame while lastStateIsConnected is set sends the device back
               // to state 2 and clears the flag, so this happens at most once until the flag is
               // set again.
               if(this.this$1.this$0.lastStateIsConnected) {
                  L_BluetoothLog.d("landiDownload", "lastStateIsConnected=true,set it false--1");
                  this.this$1.this$0.lastStateIsConnected = false;
                  this.this$1.this$0.setDeviceState(2);
               }

               this.this$1.this$0.mSendingLock.unlock();
            }
         }
      } else if(message.arg1 == 20) {
         L_BluetoothLog.e("landiDownload", "ctrl thread--disconnect,deviceState=" + this.this$1.this$0.getDeviceState());
         switch(this.this$1.this$0.getDeviceState()) {
         case 0:
            this.this$1.this$0.mDeviceState_temp = 0;
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 1:
            // During connection setup (state 1), the waiter on mSetupConnectionCondition is woken
            // with mSetupConnectionSuccess false.
            this.this$1.this$0.mSetupConnectionSuccess = false;
            this.this$1.this$0.mSendingLock.unlock();
            this.this$1.this$0.mSetupConnectionCondition.open();
            this.this$1.this$0.mDeviceState_temp = 1;
            break;
         case 2:
            // With mOpenState false the device is taken as already closed and only the lock is
            // released; otherwise the worker threads, loopers and timer are torn down.
            if(!this.this$1.this$0.mOpenState) {
               L_BluetoothLog.e("landiDownload", "already closed device");
               this.this$1.this$0.mSendingLock.unlock();
            } else {
               if(this.this$1.this$0.mSetupConnectionThread != null) {
                  this.this$1.this$0.mSetupConnectionThread.cancel();
                  this.this$1.this$0.mSetupConnectionThread = null;
               }

               if(this.this$1.this$0.mExchangeThread != null) {
                  this.this$1.this$0.mExchangeThread.cancel();
                  this.this$1.this$0.mExchangeThread = null;
               }

               // The static mCtrlHandler and mCtrlThread are cleared before this looper quits, so
               // later code that checks them sees no control thread.
               L_landiDownload.mCtrlHandler = null;
               this.this$1.this$0.mCtrlThread = null;
               // Pending what-0 messages are removed before the unpack looper quits, so none of
               // them are dispatched after teardown.
               if(this.this$1.this$0.mUnpackDataHandler != null) {
                  this.this$1.this$0.mUnpackDataHandler.removeMessages(0);
                  this.this$1.this$0.mUnpackDataHandler.getLooper().quit();
                  this.this$1.this$0.mUnpackDataHandler = null;
                  this.this$1.this$0.mUnpackDataThread = null;
               }

               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               // Quitting this handler's own looper ends the control thread's loop; the lock is
               // still released after it, because quit only stops the loop.
               this.getLooper().quit();
               this.this$1.this$0.mDeviceState_temp = 2;
               this.this$1.this$0.mSendingLock.unlock();
            }
            break;
         case 3:
            if(!this.this$1.this$0.mOpenState) {
               L_BluetoothLog.e("landiDownload", "already closed device");
               this.this$1.this$0.mSendingLock.unlock();
            } else {
               if(this.this$1.this$0.mSetupConnectionThread != null) {
                  this.this$1.this$0.mSetupConnectionThread.cancel();
                  this.this$1.this$0.mSetupConnectionThread = null;
               }

               if(this.this$1.this$0.mExchangeThread != null) {
                  this.this$1.this$0.mExchangeThread.cancel();
                  this.this$1.this$0.mExchangeThread = null;
               }

               L_landiDownload.mCtrlHandler = null;
               this.this$1.this$0.mCtrlThread = null;
               if(this.this$1.this$0.mUnpackDataHandler != null) {
                  this.this$1.this$0.mUnpackDataHandler.removeMessages(0);
                  this.this$1.this$0.mUnpackDataHandler.getLooper().quit();
                  this.this$1.this$0.mUnpackDataHandler = null;
                  this.this$1.this$0.mUnpackDataThread = null;
               }

               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               // A disconnect while sending also opens the send block, so a sender waiting for an
               // ACK returns.
               L_BluetoothLog.d("landiDownload", "send open 7");
               this.this$1.this$0.mSendFrameBlockConditione.open();
               this.getLooper().quit();
               this.this$1.this$0.mSendingLock.unlock();
               this.this$1.this$0.mDeviceState_temp = 3;
            }
            break;
         case 4:
            if(!this.this$1.this$0.mOpenState) {
               L_BluetoothLog.e("landiDownload", "already closed device");
               this.this$1.this$0.mSendingLock.unlock();
            } else {
               if(this.this$1.this$0.mSetupConnectionThread != null) {
                  this.this$1.this$0.mSetupConnectionThread.cancel();
                  this.this$1.this$0.mSetupConnectionThread = null;
               }

               if(this.this$1.this$0.mExchangeThread != null) {
                  this.this$1.this$0.mExchangeThread.cancel();
                  this.this$1.this$0.mExchangeThread = null;
               }

               L_landiDownload.mCtrlHandler = null;
               this.this$1.this$0.mCtrlThread = null;
               if(this.this$1.this$0.mUnpackDataHandler != null) {
                  this.this$1.this$0.mUnpackDataHandler.removeMessages(0);
                  this.this$1.this$0.mUnpackDataHandler.getLooper().quit();
                  this.this$1.this$0.mUnpackDataHandler = null;
                  this.this$1.this$0.mUnpackDataThread = null;
               }

               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               this.getLooper().quit();
               this.this$1.this$0.mSendingLock.unlock();
               this.this$1.this$0.mDeviceState_temp = 4;
            }
         default:
            break;
         }
      } else {
         L_ResultCode resultCode = new L_ResultCode(8, "Unknown Error, call closeResource and open device again.");
         resultCode.setCode(message.arg1);
         resultCode.autoDespriction(message.arg1);
         int frameNumber = 0;
         int sendFrameNumber;
         // Code 7 (frame format error, per the log) resets the frame parser before the device
         // state is looked at.
         if(message.arg1 == 7) {
            L_BluetoothLog.e("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,code=" + message.arg1);
            // mSendingLock is released while unpackObjectLock_data is held and taken again
            // afterwards, so this thread holds only one of the two locks during the parser reset.
            this.this$1.this$0.mSendingLock.unlock();
            // The parser returns to STX with its lists emptied and calcLRC at 0, so the next byte
            // starts a new frame.
            synchronized(this.this$1.this$0.unpackObjectLock_data) {
               this.this$1.this$0.curUnpackState = L_landiDownload$FrameState.STX;
               this.this$1.this$0.rawDataList.clear();
               this.this$1.this$0.dataList.clear();
               // The number of the bad frame is read before commFrame is replaced; the NAK below
               // is numbered from it.
               frameNumber = this.this$1.this$0.commFrame.getFrameNumber();
               L_BluetoothLog.e("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + frameNumber);
               this.this$1.this$0.commFrame = new L_CommFrame();
               this.this$1.this$0.calcLRC = 0;
            }

            this.this$1.this$0.mSendingLock.lock();
         }

         L_BluetoothLog.w("landiDownload", "DeviceState=" + this.this$1.this$0.getDeviceState());
         L_CommData nakData;
         // Error results are handled by device state; the frameNumber read above is used only when
         // arg1 is 7, because it stays 0 otherwise.
         switch(this.this$1.this$0.getDeviceState()) {
         case 0:
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 1:
            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 2:
            // In the connected state a format error is answered with a NAK only if lrcError is
            // set, and the flag is then cleared so the next error is judged again.
            if(message.arg1 == 7) {
               L_BluetoothLog.d("landiDownload", "STATE_CONNECTED--lrcError=" + this.this$1.this$0.lrcError);
               if(this.this$1.this$0.lrcError) {
                  L_BluetoothLog.d("landiDownload", "STATE_CONNECTED--LRC ERROR,send NAK");
                  nakData = new L_CommData((byte)78, null);
                  sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                  // Example: a bad frame numbered 41 gets a NAK numbered 42, the same +1 rule used
                  // for ACKs.
                  frameNumber++;
                  L_FrameUtil.setSendFrameNumber((short)frameNumber);
                  this.this$1.this$0.exchangeData(nakData);
                  L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                  this.this$1.this$0.lrcError = false;
               }

               this.this$1.this$0.mSendingLock.unlock();
            } else {
               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               this.this$1.this$0.mSendingLock.unlock();
               if(this.this$1.this$0.downloadFlag) {
                  this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                  this.this$1.this$0.mDownLoadCondition.open();
                  L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--9");
               }
            }
            break;
         case 3:
            if(message.arg1 == 14) {
               L_BluetoothLog.d("landiDownload", "wait data timeout--state=STATE_SENDING");
            }

            // While sending, timeouts and other errors share repeatCount with NAKs, so three
            // resends in any mix use up the budget.
            if(this.this$1.this$0.repeatCount >= 3) {
               this.this$1.this$0.resetSendVar();
               L_BluetoothLog.d("landiDownload", "STATE_SEND-reconnect--send reach max 2");
               this.this$1.this$0.mSendFrameBlockConditione.open();
               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                  this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitDataTimeoutTimer = null;
               }

               L_BluetoothLog.e("landiDownload", "reconnect--send reach max 2, set STATE_DISCONNECT");
               if(this.this$1.this$0.downloadFlag) {
                  this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                  this.this$1.this$0.mDownLoadCondition.open();
                  L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--11");
                  (new L_landiDownload$CtrlThread$1$5(this)).start();
               }
            } else {
               L_BluetoothLog.e("landiDownload", "timeout, resend data");
               // Timeout resend: the data frame is sent again under its original number (counter -
               // 8) with a new ack timer, and the counter is then restored.
               sendFrameNumber = L_FrameUtil.getSendFrameNumber();
               L_FrameUtil.setSendFrameNumber((short)(sendFrameNumber - 8));
               L_BluetoothLog.e("landiDownload", "resend data framNumber=" + L_FrameUtil.getSendFrameNumber());
               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               this.this$1.this$0.mWaitAckTimeoutTimer = new Timer();
               this.this$1.this$0.mWaitAckTimeoutTimer.schedule(new L_landiDownload$WaitAckTimeoutTask(this.this$1.this$0), this.this$1.this$0.mAckTimeout);
               this.this$1.this$0.exchangeData(this.this$1.this$0.commdata);
               L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
               L_landiDownload download = this.this$1.this$0;
               download.repeatCount = download.repeatCount + 1;
            }

            this.this$1.this$0.mSendingLock.unlock();
            break;
         case 4:
            // In the receiving state a format error is answered with a NAK under the same lrcError
            // rule as the connected state.
            if(message.arg1 == 7) {
               L_BluetoothLog.d("landiDownload", "STATE_RECVING--lrcError=" + this.this$1.this$0.lrcError);
               if(this.this$1.this$0.lrcError) {
                  L_BluetoothLog.d("landiDownload", "STATE_RECVING--LRC ERROR,send NAK");
                  nakData = new L_CommData((byte)78, null);
                  sendFrameNumber = L_FrameUtil.getSendFrameNumber();
                  frameNumber++;
                  L_FrameUtil.setSendFrameNumber((short)frameNumber);
                  this.this$1.this$0.exchangeData(nakData);
                  L_FrameUtil.setSendFrameNumber((short)sendFrameNumber);
                  this.this$1.this$0.lrcError = false;
               }

               this.this$1.this$0.mSendingLock.unlock();
            } else {
               // Any other error while receiving ends the exchange: send variables reset and both
               // timers stop before the lock is released.
               this.this$1.this$0.resetSendVar();
               if(this.this$1.this$0.mWaitAckTimeoutTimer != null) {
                  this.this$1.this$0.mWaitAckTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitAckTimeoutTimer = null;
               }

               if(this.this$1.this$0.mWaitDataTimeoutTimer != null) {
                  this.this$1.this$0.mWaitDataTimeoutTimer.cancel();
                  this.this$1.this$0.mWaitDataTimeoutTimer = null;
               }

               this.this$1.this$0.mSendingLock.unlock();
               // Code 14 (wait data timeout, per the log) reports DOWNLOAD_TIMEOUT, so callers can
               // tell a silent peer apart from the DOWNLOAD_ERROR given for other codes.
               if(message.arg1 == 14) {
                  L_BluetoothLog.d("landiDownload", "wait data timeout--state=STATE_RECVING");
                  if(this.this$1.this$0.downloadFlag) {
                     this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_TIMEOUT;
                     this.this$1.this$0.mDownLoadCondition.open();
                     L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--12");
                     (new L_landiDownload$CtrlThread$1$6(this)).start();
                  }
               } else if(this.this$1.this$0.downloadFlag) {
                  this.this$1.this$0.mDownloadState = L_landiDownload$DownLoadState.DOWNLOAD_ERROR;
                  this.this$1.this$0.mDownLoadCondition.open();
                  L_BluetoothLog.d("landiDownload", "mDownLoadCondition open--13");
                  (new L_landiDownload$CtrlThread$1$7(this)).start();
               }
            }
         default:
         }
      }

   }
}
