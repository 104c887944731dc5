package com.landicorp.landi_tms_send;

import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.liu.comm.api.DownloadCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An instance is usable once its constructor returns: by then the socket reader, the control
 * Looper thread and the unpack Looper thread are running, and mOpenState is true. downloadEnd
 * tears all three down again, so an instance serves one connection.
 */
public class L_landiDownload
{
	/**
	 * File type ids chosen by downLoad from the file header and passed to downLoadSingleFile,
	 * which turns each into the second byte of its request; UNS never reaches downLoadSingleFile,
	 * because a UNS bundle is split into its contained files first.
	 */
	public static final int USER = 1;
	public static final int CTRL = 0;
	public static final int PARA = 2;
	public static final int UNS = 3;
	public static final int FONT = 4;
	public static final int USCFG = 5;
	public static final int DBCFG = 6;
	public static final int PROMPT = 7;
	public static final int NEWLAND = 50;

	private static final String DEBUG_TAG = "landiDownload";
	private static final String VERSION = "1.1.2.0410";
	
	/**
	 * Failure codes handed to DownloadCallback.onDownLoadFailed; several are also returned by
	 * downLoad, though some failure paths return -2, -3 or the callback code of a different
	 * constant instead.
	 */
	public static final int DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED = -11;
	public static final int DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE = -1;
	public static final int DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE_IN_UNS = -2;
	public static final int DOWNLOAD_ERROR_HANDSHARK_FAILED = -3;
	public static final int DOWNLOAD_ERROR_UNKNOWN_ERROR = -14;
	public static final int DOWNLOAD_ERROR_HANDSHARK_TIMEOUT = -12;
	public static final int DOWNLOAD_ERROR_DEVICE_NOT_OPEN = -6;
	public static final int DOWNLOAD_ERROR_EXCHANGE_ERROR_STATE = -10;
	public static final int DOWNLOAD_ERROR_FILEPATH_WRONG = -4;
	public static final int DOWNLOAD_ERROR_FILE_OPERATE_FAILED = -5;
	public static final int DOWNLOAD_ERROR_IS_DOWNLOADING_STATE = -7;
	public static final int DOWNLOAD_ERROR_NO_RESPOND_ACK = -8;
	public static final int DOWNLOAD_ERROR_UNS_FILE_CRC_ERROR = -13;
	public static final int DOWNLOAD_ERROR_WRONG_FRAM = -9;

	/**
	 * Parse result codes; the parser sets matching literal values (-1 STX, -3 type, -2 length, -4
	 * LRC, -5 ETX) as the error type of the L_FrameParseException it throws.
	 */
	public static final int FRAME_STX_ERROR = -1;
	public static final int FRAME_TYPE_ERROR = -3;
	public static final int FRAME_LENGTH_ERROR = -2;
	public static final int FRAME_IGNORE_ERROR = -11;
	public static final int FRAME_LRC_ERROR = -4;
	public static final int FRAME_ETX_ERROR = -5;
	public static final int FRAME_NOT_OVER = 1;
	public static final int FRAME_REPEAT = 11;
	public static final int FRAME_SUB = 12;
	public static final int FRAME_NUMBER_ERROR = -12;
	public static final int FRAME_PROTOCOL_ERROR = -13;
	public static final int FRAME_DATA_ERROR = -14;

	/**
	 * Compared against repeatCount in WaitAckTimeoutTask when no download is running.
	 */
	private static final int REPEAT_TIMES_MAX=3;
	/**
	 * Frame delimiters: the parser requires STX as the first byte of a frame and ETX as the last,
	 * and the reader thread uses ETX to decide whether a read is parsed at all.
	 */
	private static final byte STX = 0x02;
	private static final byte ETB = 0x17;
	private static final byte ETX = 0x03;
	

	/**
	 * Device states kept in mDeviceState; the control handler and the parser branch on CANCEL and
	 * CONNECTED, and the reader sets CLOSING before it signals a closed socket.
	 */
	private static final int STATE_DISCONNECT = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	private static final int STATE_SENDING = 3;
	private static final int STATE_RECVING = 4;
	private static final int STATE_CANCEL = 5;
	private static final int STATE_CLOSING = 6;

	/**
	 * Message.what value that the unpack thread's handler treats as a block of raw bytes to parse.
	 */
	public static final int MESSAGE_READ = 2;

	/**
	 * Written through setDeviceState from the caller, the reader thread, the parser and the
	 * control handler, with no lock around the plain int.
	 */
	private int mDeviceState;
	SetupConnectionThread mSetupConnectionThread = null;
	boolean mSetupConnectionSuccess = false;
	ConditionVariable mSetupConnectionCondition = null;
	ExchangeThread mExchangeThread;
	Lock msocketLock = null;
	CtrlThread mCtrlThread = null;

	UnpackDataThread mUnpackDataThread = null;
	/**
	 * Frame parser state: the current step, pending raw bytes, collected payload bytes and the
	 * frame under construction; every change is made while holding unpackObjectLock_data.
	 */
	FrameState curUnpackState = FrameState.STX;
	ArrayList<Byte> rawDataList = new ArrayList<Byte>();
	ArrayList<Byte> dataList = new ArrayList<Byte>();
	L_CommFrame commFrame = null;
	/**
	 * Running XOR over the frame type, number, length and payload bytes, compared against the
	 * received LRC byte and reset to zero after each successful check.
	 */
	byte calcLRC = 0x00;
	private Object unpackObjectLock = new Object();
	Object unpackObjectLock_data = new Object();
	private Object socketObjectLock = new Object();
	boolean mOpenState = false;
	boolean mSendingState = false;
	/**
	 * Guards entry to downloadSendData and the lrcError/timer handling in WaitAckTimeoutTask, and
	 * is held while the parser posts a finished frame.
	 */
	Lock mSendingLock = null;
	/**
	 * Recomputed by downloadSendData from each packet's size; the two reset methods restore these
	 * defaults.
	 */
	long mAckTimeout = 1000L;
	private long mDataTimeout = 5000L;
	/**
	 * Set by the parser when a frame's LRC does not match; WaitAckTimeoutTask consumes it and
	 * grants one more ack period instead of acting.
	 */
	boolean lrcError = false;
	boolean lastStateIsConnected = false;
	/**
	 * Static, so every instance of this class shares one control handler, and the latest
	 * CtrlThread to run replaces it.
	 */
	static Handler mCtrlHandler = null;
	public Handler mUnpackDataHandler = null;

	/**
	 * Counts ack timeouts seen while downloadFlag is false; it is cleared only in the constructor.
	 */
	int repeatCount = 0;
	Timer mWaitAckTimeoutTimer = null;
	Timer mWaitDataTimeoutTimer = null;
	L_CommData commdata = null;
	/**
	 * When true, downloadSendData also arms a WaitDataTimeoutTask; downLoadSingleFile sets it true
	 * for the two handshake packets and false for data packets.
	 */
	private boolean needWaitDataTimeout = true;
	/**
	 * Closed by downloadSendData before each write and waited on afterwards; WaitAckTimeoutTask
	 * and downloadEnd open it.
	 */
	ConditionVariable mSendFrameBlockConditione = null;
	private static boolean readBlockFlag = false;

	int repeatCount_wrongACK = 0;
	/**
	 * True from the start of downLoad until a failure branch, success or downloadEnd clears it; a
	 * second downLoad call while it is true is refused.
	 */
	boolean downloadFlag = false;
	boolean downloadSendFramFlag = false;
	/**
	 * Created fresh by each downLoad call; the download methods block on it for up to 10 seconds
	 * after each send and then read mDownloadState and the reply bytes in downloadRcvData.
	 */
	ConditionVariable mDownLoadCondition = null;
	byte downloadRcvData[] = new byte[512];
	/**
	 * Closing packet sent once every contained file has been transferred; its acknowledgement
	 * triggers onDownLoadSuccess.
	 */
	private byte downloadFinishData[]= {'`',0x55,0x55,0x55,0x55};
	/**
	 * Outcome slots read by the download methods after each wait: SEND_OK lets a data or CRC
	 * packet continue, RECEIVE means a reply sits in downloadRcvData, and anything else, including
	 * START left over from an expired wait, takes a failure branch.
	 */
	enum DownLoadState{
		DOWNLOAD_START,
		DOWNLOAD_END,
		DOWNLOAD_SEND_OK,
		DOWNLOAD_RECEIVE,
		DOWNLOAD_TIMEOUT,
		DOWNLOAD_ERROR,
	}

	DownLoadState mDownloadState = DownLoadState.DOWNLOAD_START;
	int mDeviceState_temp = -1;
	
	/**
	 * One progress frame of file data: totalFrame counts sectors, and each sector goes out as two
	 * BULK_SIZE packets.
	 */
	private final int SECTOR_SIZE = 4096;

	/**
	 * Payload bytes per data packet; each packet adds a 4-byte header, so sndBuffer is BULK_SIZE +
	 * 4 long.
	 */
	private final int BULK_SIZE = 2048*1;

	private final int DOWNLOAD_VENDOR_LANDI = 0;
	private final int DOWNLOAD_VENDOR_NEWLAND = 1;
	/**
	 * Chosen from the file extension in downLoad: a NEWLAND file skips header parsing and is sent
	 * as a single file of type NEWLAND.
	 */
	private int downloadVendor = DOWNLOAD_VENDOR_LANDI;
	private final int MODE_MASTERSLAVE = 0;  //主从模式
	private final int MODE_DUPLEX = 1;       //全双工模式
	int commMode = MODE_MASTERSLAVE;

	private List<Byte> dataArray = new ArrayList<Byte>();
	int mRcvDataFrameNumNow = 75536;
	int mRcvDataFrameNumLast = 75536;
	int downloadRcvLen = 0;
	DownloadCallback  dlCallback = null;
	DownloadCallback dlCallback_temp = null;
	/**
	 * AllFileTotalFrame is the sector count of everything being sent; currentDownloadFrame holds
	 * the sectors of UNS sub-files already finished and feeds the progress callback.
	 */
	int AllFileTotalFrame = 0;
	private int currentDownloadFrame = 0;
	private boolean isUnsFileDownload = false;//当前下载的是否是UNS升级文件
	/**
	 * Copies of the progress numbers read by the short-lived callback threads started in
	 * downLoadSingleFile; the threads read these fields when they run.
	 */
	int tempValue1 = 0;
	int tempValue2 = 0;
	/**
	 * Frame length and frame number assembled across two parser steps each, since the high byte
	 * and the low byte arrive in separate steps.
	 */
	private short frameLength = 0;
	private int frameNumber = 0;

	/**
	 * Resets all per-connection state, seeds the framing utility, then starts the reader, control
	 * and unpack threads in that order with short pauses between them, and finally marks the
	 * device open and connected.
	 */
	public L_landiDownload(BluetoothSocket socket, String remoteAddress)
	{

		L_BluetoothLog.d(DEBUG_TAG, "landiDownload version=" + VERSION);
		mCtrlThread = null;
		mUnpackDataThread = null;
		commFrame = null;
		calcLRC = 0x00;
		mOpenState = false;
		mSendingState = false;
		lrcError = false;
		mCtrlHandler = null;
		lastStateIsConnected = false;
		mUnpackDataHandler = null;
		repeatCount = 0;
		mWaitAckTimeoutTimer = null;
		mWaitDataTimeoutTimer = null;
		commdata = null;
		needWaitDataTimeout = true;
		mSendFrameBlockConditione = new ConditionVariable();
		readBlockFlag = false;


		repeatCount_wrongACK = 0;
		downloadFlag=false;
		downloadSendFramFlag=false;

		curUnpackState = FrameState.STX;
		mSendingLock = new ReentrantLock();
		msocketLock = new ReentrantLock();
		rawDataList.clear();
		dataList.clear();
		commFrame = new L_CommFrame();
		
		try {
			// Random is seeded with the fixed value 256, so this yields the same first int on
			// every run; the % 256 keeps it in -255..255 before the byte cast.
			byte startFrameNum = (byte)(( new Random((long)256).nextInt()) % 256);

			L_BluetoothLog.d(DEBUG_TAG, "creator fun--framNum ="+ startFrameNum);
			// Passes the starting frame number and fixed arguments to the framing utility that
			// packs outgoing frames in exchangeData.
			L_FrameUtil.init(2048,
					startFrameNum,
					(short)0,
					(byte)1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Clears the parser under its lock so a frame half-read by an earlier session cannot leak
		// into this one.
		synchronized (unpackObjectLock_data) {
			curUnpackState = FrameState.STX;
			rawDataList.clear();
			dataList.clear();
			commFrame = new L_CommFrame();
			calcLRC = 0x00;
		}
		
		// The reader starts before the Looper threads, so bytes read before mCtrlHandler exists
		// can still be parsed, but finished frames are posted only once the handler is set.
		mExchangeThread = new ExchangeThread(socket);
		mExchangeThread.start();
		
        // Gives the reader thread a moment to start before the Looper threads are created.
        try {
        	Thread.sleep(100);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
        
		L_BluetoothLog.e(DEBUG_TAG, "creat CtrlThread");
		mCtrlThread = new CtrlThread();
		mCtrlThread.start();
		
		L_BluetoothLog.e(DEBUG_TAG, "creat UnpackDataThread");
		mUnpackDataThread = new UnpackDataThread();
		mUnpackDataThread.start();

		// Gives CtrlThread and UnpackDataThread time to run Looper.prepare and assign their
		// handlers before the instance is marked open.
		try {
        		Thread.sleep(100);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
       
        
		// Set last so downLoad and downloadSendData accept work only after all three threads have
		// been started.
		mOpenState = true;
		mSendingState = false;

		setDeviceState(STATE_CONNECTED);


	}
	/**
	 * Starts a SetupConnectionThread and waits up to 60 seconds for it to report; returns 0 when
	 * it set mSetupConnectionSuccess, otherwise -2 after marking the device disconnected and
	 * closing the socket.
	 */
	private int connectDevice(BluetoothSocket socket)
	{
		mSetupConnectionSuccess = false;
		// The condition exists before the thread starts, so an open() that happens before block()
		// is not lost.
		mSetupConnectionCondition = new ConditionVariable();

		mSetupConnectionThread = new SetupConnectionThread(socket);
		mSetupConnectionThread.start();

		mSetupConnectionCondition.block(60000L);
		// Closing and dropping the condition after the wait means a late open() from the thread
		// finds null and does nothing.
		mSetupConnectionCondition.close();
		mSetupConnectionCondition = null;

		int result;
		if (mSetupConnectionSuccess) {
			result = 0;
			L_BluetoothLog.e(DEBUG_TAG, "connecting bluetooth success");
		} else {
			// On failure the thread is cancelled, which closes the socket it holds, and a short
			// pause follows before returning.
			result = -2;
			setDeviceState(STATE_DISCONNECT);
			if(mSetupConnectionThread!=null){
				mSetupConnectionThread.cancel();
				mSetupConnectionThread=null;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			L_BluetoothLog.e(DEBUG_TAG, "connecting bluetooth failed");
		}
		return result;
	}

		/**
		 * Helper thread for connectDevice; its run marks success and releases the waiting caller
		 * through mSetupConnectionCondition.
		 */
		private class SetupConnectionThread extends Thread
	{
		BluetoothSocket mmSocket = null;

		public SetupConnectionThread(BluetoothSocket socket) {
			mmSocket = socket;

		}

		/**
		 * Sets the success flag before opening the condition, so connectDevice sees true as soon
		 * as block() returns.
		 */
		public void run() {
			mSetupConnectionSuccess = true;

				if(mSetupConnectionCondition != null){
					mSetupConnectionCondition.open();
				}
		}

		/**
		 * Closes the held socket once; the reference is cleared so a second call does nothing.
		 */
		public void cancel()
		{
			if (mmSocket != null) {
				try {
					mmSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mmSocket = null;
			}

		}
	}

	/**
	 * Sends one file in three phases: a two-byte request naming the file type, a 7-byte handshake
	 * carrying the file's CRC and size, then the data in 2048-byte packets, two per 4096-byte
	 * sector. Returns 0 when every sector is sent, and a negative code after clearing the shared
	 * download fields on any failure. Progress is reported once per sector that is actually sent.
	 */
	private int downLoadSingleFile(byte rawFileData[], int fileType, int fileSize){
		L_BluetoothLog.w(DEBUG_TAG, "downLoadSingleFile begin,type=" + fileType);
		mDownloadState = DownLoadState.DOWNLOAD_START;
		// The data timer is kept off while the request is being built and is armed only for the
		// actual request send.
		needWaitDataTimeout = false;
		downloadSendFramFlag = false;
		downloadRcvLen = 0;
		// Zeroes the reply buffer so a stale reply from an earlier file cannot pass the checks
		// below.
		for (int i = 0; i < downloadRcvData.length; i++) {
			downloadRcvData[i] = 0x00;
		}
		dataArray.clear();
		// Request layout: 0x50 followed by one code byte chosen by fileType below.
		dataArray.add((byte) 0x50);
		if (fileType == CTRL) {
			dataArray.add((byte) 0x43);
		} else if (fileType == USER) {
			dataArray.add((byte) 0x55);
		} else if (fileType == PARA) {
			dataArray.add((byte) 0x50);
		} else if (fileType == FONT) {
			dataArray.add((byte) 0x44);
		} else if (fileType == USCFG) {
			dataArray.add((byte) 0x47);
		} else if (fileType == DBCFG) {
			dataArray.add((byte) 0x48);
		} else if (fileType == PROMPT) {
			dataArray.add((byte) 0x4F);
		} else if (fileType == NEWLAND){
			dataArray.add((byte) 0x4E);
		} else {
			// An unknown fileType (for example the -1 that downLoad keeps when header decoding
			// fails) stops here before anything is sent.
			L_BluetoothLog.e(DEBUG_TAG, "no surport type--2");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;//-1
		}
		// The request is a handshake packet, so it also arms the data timer with the 5-second
		// budget.
		needWaitDataTimeout = true;
		if (downloadSendData(dataArray,5*1000) < 0) {
			L_BluetoothLog.e(DEBUG_TAG, "downloadSendData failed--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
					}
				}.start();
			}
			return -2;
		}
		L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--1");
		// Waits up to 10 seconds; when the wait expires without a reply, mDownloadState is still
		// START and the default failure branch runs.
		mDownLoadCondition.block(10*1000);
		mDownLoadCondition.close();
		L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--1");
		
		L_BluetoothLog.d(DEBUG_TAG,"1--mDownloadState="+mDownloadState);
		// A reply arrived in time, so the pending data timeout must not fire and report a spurious
		// handshake timeout.
		if (mDownloadState == DownLoadState.DOWNLOAD_RECEIVE && mWaitDataTimeoutTimer != null) {
			mWaitDataTimeoutTimer.cancel();
			mWaitDataTimeoutTimer = null;
		}
		switch (mDownloadState) {
		case DOWNLOAD_RECEIVE:

			// Reply layout: byte 0 is 0x50, bytes 1-2 are the CRC the terminal holds for this
			// file, and bytes 3-4 are the sector to resume from.
			if(downloadRcvData[0]==0x50){//0x50 =='P'
				
				byte rcv_CRC16_hi=downloadRcvData[1];
				byte rcv_CRC16_low=downloadRcvData[2];
				// The first term masks the high byte, so bytes 0x01 0x02 give 256 + 2 = 258; bytes
				// 0xFF 0xFF give (-256 & 0xff00) + 0xff = 0xFFFF, which the check below turns into
				// 0.
				int rcvFrameno=(256*(int)downloadRcvData[3] & 0xff00) + (0xff & downloadRcvData[4]);
				if(rcvFrameno==0xffff){//第一次下载文件，上位机传过来的文件偏移是0xffff,
				//其他的不是0xffff,表示之前下载过当前文件的某一部分,针对下载文件的续传
					rcvFrameno=0;
				}
				L_BluetoothLog.d(DEBUG_TAG, "downLoad: rcv_CRC16_hi = "+rcv_CRC16_hi+",rcv_CRC16_low="+rcv_CRC16_low+",rcvFrameno="+rcvFrameno);
				
				
				dataArray.clear();
				byte handShakeData[] = new byte[20];
				handShakeData[0] = (byte) 0x06;
				// CRC of the whole file as it will be sent; for a PARA file this is the truncated
				// copy made by downLoad.
				short data_CRC16=new L_CRC16().getCrc(rawFileData);
				byte data_CRC16_low  = (byte) (data_CRC16 & 0xff);
				byte data_CRC16_hi   = (byte) ((data_CRC16>>8) & 0xff);
				L_BluetoothLog.d(DEBUG_TAG, "downLoad: data_CRC16 = "+(data_CRC16 & 0xffff)+",data_CRC16_hi="+(data_CRC16_hi & 0xff)+",data_CRC16_low="+(data_CRC16_low & 0xff));
				boolean crcError=false;
				// A mismatch means the terminal's partial copy is of a different file, so crcError
				// forces every sector to be sent regardless of rcvFrameno.
				if((data_CRC16_hi==rcv_CRC16_hi)&&(data_CRC16_low==rcv_CRC16_low)){
					crcError=false;
				}else{
					crcError=true;
				}
				handShakeData[1] = (byte) data_CRC16_hi;
				handShakeData[2] = (byte) data_CRC16_low;
				// Rounds up to whole sectors: a 10000-byte file gives (10000 + 4095) / 4096 = 3
				// sectors.
				int totalFrame=(fileSize + SECTOR_SIZE - 1)/ SECTOR_SIZE;
				L_BluetoothLog.d(DEBUG_TAG, "downLoad: size = "+fileSize+",totalframe="+totalFrame+",rcvFrameno="+rcvFrameno);
				// Size is sent big-endian: 5000 bytes becomes 0x00 0x00 0x13 0x88.
				handShakeData[3] = (byte)((fileSize >> 24) & (int)0xff);
				handShakeData[4] = (byte)((fileSize >> 16) & (int)0xff);
				handShakeData[5] = (byte)((fileSize >> 8) & (int)0xff);
				handShakeData[6] = (byte)(fileSize & (int)0xff);
				// Handshake layout: 0x06, local CRC high, local CRC low, then the four size bytes;
				// only these 7 of the 20 bytes are sent.
				int k=0;
				for(k=0;k<7;k++){
					dataArray.add(handShakeData[k]);
				}
				needWaitDataTimeout = true;
				// The handshake is also sent with the data timer armed and a 5-second budget.
				if (downloadSendData(dataArray,5*1000) < 0) {
					dataArray.clear();
					downloadFlag = false;
					downloadSendFramFlag = false;
					downloadRcvLen = 0;
					needWaitDataTimeout = true;
					mDownloadState = DownLoadState.DOWNLOAD_END;
					if (null != dlCallback) {
						new Thread() {
							@Override
							public void run() {
								dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
							}
						}.start();
					}
					return -2;
				}
				L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--2");
				mDownLoadCondition.block(10*1000);
				mDownLoadCondition.close();
				L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--2");
				L_BluetoothLog.d(DEBUG_TAG,"2--mDownloadState="+mDownloadState);
				if (mDownloadState == DownLoadState.DOWNLOAD_RECEIVE && mWaitDataTimeoutTimer != null) {
					mWaitDataTimeoutTimer.cancel();
					mWaitDataTimeoutTimer = null;
				}
				switch (mDownloadState) {
				case DOWNLOAD_RECEIVE:
					byte tmpRcv = downloadRcvData[0];
					// The terminal must answer the handshake with 0x06 before any data is sent.
					if(tmpRcv == 0x06){
						// Short pause before the first data packet; if the sleep is interrupted
						// the download is failed.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							L_BluetoothLog.d(DEBUG_TAG, "downLoad IOException--2");
							dataArray.clear();
							downloadFlag = false;
							downloadSendFramFlag = false;
							downloadRcvLen = 0;
							needWaitDataTimeout = true;
							mDownloadState = DownLoadState.DOWNLOAD_END;
							if (null != dlCallback) {
								new Thread() {
									@Override
									public void run() {
										dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_TIMEOUT);
									}
								}.start();
							}
							return DOWNLOAD_ERROR_NO_RESPOND_ACK;
						}
						
						// tempData holds one packet's payload; sndBuffer adds the 4-byte packet
						// header in front of it.
						byte tempData[]=new byte[BULK_SIZE];
						int sendLeft = fileSize, sendOffSet = 0;
						int sendLen = 0;
						byte sndBuffer[]=new byte[BULK_SIZE+4];
						int i;
						// Trace for a 5000-byte file: sector 0 sends 2048 and 2048 bytes; sector 1
						// sends 904 bytes, then a header-only packet with length 0; sendLeft drops
						// to 0 after the third packet.
						for(i=0;i<totalFrame;i++){
							L_BluetoothLog.d(DEBUG_TAG, "downLoad: totalFrame="+totalFrame+",rcvFrameno="+rcvFrameno+",i="+i);
							// Two passes per sector, h = 0 and h = 2048, one packet each.
							for(int h=0; h< SECTOR_SIZE; h=h+BULK_SIZE){
								downloadSendFramFlag = true;
								if(sendLeft > BULK_SIZE){
									sendLen = BULK_SIZE;
								}else{
									sendLen = sendLeft;
								}
								L_BluetoothLog.d(DEBUG_TAG, "downLoad: h=0,sendLen="+sendOffSet+",sendLeft="+sendLeft);
								// Copying and advancing the offset happen for skipped sectors too,
								// so sendOffSet stays aligned with sector i when resuming.
								for(int j=0;j<sendLen;j++){//把应该发送的数据取到tempData[]数组中
									tempData[j] = rawFileData[sendOffSet + j];
								}
								sendOffSet=sendOffSet + sendLen;
								sendLeft = fileSize - sendOffSet;

								// Sectors before rcvFrameno are skipped only when the terminal's
								// CRC matched, which is how an interrupted transfer resumes.
								if((crcError == true) || (i >= rcvFrameno)){
									// Packet header bytes 0 and 1 are the sector index, high byte
									// first, e.g. sector 300 gives 0x01 0x2C.
									sndBuffer[0]=(byte) (i/256);
									sndBuffer[1]=(byte) (i%256);
									// The end flag is 1 for the second half of a sector or for any
									// short packet, which marks the final packet of the file.
									if((h==BULK_SIZE)|| (sendLen < BULK_SIZE)){
										sndBuffer[2]=(byte) 0x01;//数据包公包的结束位，最后一包，最后一公包的的结束位
									}else{
										sndBuffer[2]=(byte) 0x00;//数据包公包的结束位，不是最后一包，最后一公包的的继续位
									}
									sndBuffer[3]=(byte) 0x00;//checksum,预留，实际上没有使用
									System.arraycopy(tempData, 0, sndBuffer, 4, sendLen);
									dataArray.clear();
									for (int j = 0; j < sendLen+4; j++) {
										dataArray.add((byte)sndBuffer[j]);
									}
									needWaitDataTimeout = false;//这里不应该等待应答超时
									// Data packets use a 1-second budget; with needWaitDataTimeout
									// false only the ack timer is armed.
									if (downloadSendData(dataArray,1000) < 0) {
										L_BluetoothLog.d(DEBUG_TAG, "downloadSendData failed--2");
										dataArray.clear();
										downloadFlag = false;
										downloadSendFramFlag = false;
										downloadRcvLen = 0;
										needWaitDataTimeout = true;
										mDownloadState = DownLoadState.DOWNLOAD_END;
										if (null != dlCallback) {
											new Thread() {
												@Override
												public void run() {
													dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILE_OPERATE_FAILED);
												}
											}.start();
										}
										return DOWNLOAD_ERROR_FILE_OPERATE_FAILED;
									}
									L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--3");
									// Each packet must end with DOWNLOAD_SEND_OK; a timeout, an
									// error or a still-unchanged state ends the file with
									// FILE_OPERATE_FAILED and no callback.
									mDownLoadCondition.block(10*1000);
									mDownLoadCondition.close();
									L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--3");
									L_BluetoothLog.d(DEBUG_TAG,"3--mDownloadState="+mDownloadState);
									switch (mDownloadState) {
									case DOWNLOAD_SEND_OK:
										
										break;
									case DOWNLOAD_TIMEOUT:
										L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--3");
										dataArray.clear();
										downloadFlag = false;
										downloadSendFramFlag = false;
										downloadRcvLen = 0;
										needWaitDataTimeout = true;
										mDownloadState = DownLoadState.DOWNLOAD_END;
										return DOWNLOAD_ERROR_FILE_OPERATE_FAILED;
									case DOWNLOAD_ERROR:
										L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--3");
										dataArray.clear();
										downloadFlag = false;
										downloadSendFramFlag = false;
										downloadRcvLen = 0;
										needWaitDataTimeout = true;
										mDownloadState = DownLoadState.DOWNLOAD_END;
										return DOWNLOAD_ERROR_FILE_OPERATE_FAILED;
									default:
										L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--3");
										dataArray.clear();
										downloadFlag = false;
										downloadSendFramFlag = false;
										downloadRcvLen = 0;
										needWaitDataTimeout = true;
										mDownloadState = DownLoadState.DOWNLOAD_END;
										return DOWNLOAD_ERROR_FILE_OPERATE_FAILED;
									}
								}											
							}
							// Progress is reported only for sectors actually sent; a UNS bundle
							// reports against currentDownloadFrame, a plain file against its own
							// sector count.
							if((crcError == true) || (i >= rcvFrameno)){
								if (isUnsFileDownload) {
									tempValue1 = i;
									tempValue2 = (currentDownloadFrame); 
									new Thread(){
										public void run() {
											if (null != dlCallback) {
												dlCallback.onDownLoadProgress(tempValue1, tempValue2);
											}
										}
									}.start();
								} else {
									tempValue1 = i;
									tempValue2 = totalFrame;
									new Thread(){
										public void run() {
											if (null != dlCallback) {
												dlCallback.onDownLoadProgress(tempValue1, tempValue2);
											}
										}
									}.start();
								}
							}
						}
						// The loop leaves normally only with i equal to totalFrame, since every
						// failure inside returns early.
						if(i==totalFrame){
							return 0;
						}else{
							return DOWNLOAD_ERROR_NO_RESPOND_ACK;
						}
					}else{
						// Any first reply byte other than 0x06 rejects the file with the
						// NOT_SURPPORT_FILE_TYPE callback.
						L_BluetoothLog.d(DEBUG_TAG, "hand shake failed,tmprcv!=0x06");
						dataArray.clear();
						downloadFlag = false;
						downloadSendFramFlag = false;
						downloadRcvLen = 0;
						needWaitDataTimeout = true;
						mDownloadState = DownLoadState.DOWNLOAD_END;
						if (null != dlCallback) {
							new Thread() {
								@Override
								public void run() {
									dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
								}
							}.start();
						}
						return -2;
					}
				// Outcomes of the wait after the handshake: none of them carried a reply, so the
				// handshake is reported as failed.
				case DOWNLOAD_TIMEOUT:
					L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--1");
					dataArray.clear();
					downloadFlag = false;
					downloadSendFramFlag = false;
					downloadRcvLen = 0;
					needWaitDataTimeout = true;
					mDownloadState = DownLoadState.DOWNLOAD_END;
					if (null != dlCallback) {
						new Thread() {
							@Override
							public void run() {
								dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
							}
						}.start();
					}
					return -2;
				case DOWNLOAD_ERROR:
					L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--1");
					dataArray.clear();
					downloadFlag = false;
					downloadSendFramFlag = false;
					downloadRcvLen = 0;
					needWaitDataTimeout = true;
					mDownloadState = DownLoadState.DOWNLOAD_END;
					if (null != dlCallback) {
						new Thread() {
							@Override
							public void run() {
								dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
							}
						}.start();
					}
					return -2;
				default:
					L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--1");
					dataArray.clear();
					downloadFlag = false;
					downloadSendFramFlag = false;
					downloadRcvLen = 0;
					needWaitDataTimeout = true;
					mDownloadState = DownLoadState.DOWNLOAD_END;
					if (null != dlCallback) {
						new Thread() {
							@Override
							public void run() {
								dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
							}
						}.start();
					}
					return -2;
				}
			}else{
				// A reply to the request that does not start with 0x50 is treated as a failed
				// handshake.
				L_BluetoothLog.d(DEBUG_TAG, "hand shake failed,tmprcv!=0x50");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				if (null != dlCallback) {
					new Thread() {
						@Override
						public void run() {
							dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
						}
					}.start();
				}
				return -2;
			}
			
		// Outcomes of the wait after the request: no reply arrived, so the handshake is reported
		// as failed.
		case DOWNLOAD_TIMEOUT:
			L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
					}
				}.start();
			}
			
			return -2;
		case DOWNLOAD_ERROR:
			L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
					}
				}.start();
			}
			return -2;
		default:
			L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_FAILED);
					}
				}.start();
			}
			return -2;
		}
	}
	/**
	 * Sends one data payload as a frame of type 0x44 and blocks until mSendFrameBlockConditione is
	 * opened. Returns -2 when the device is not open, -1 when another send is in progress, and 0
	 * after the block ends. The terminal's answer is not read here; callers wait on
	 * mDownLoadCondition for that.
	 */
	private int downloadSendData(List<Byte> datalist, long timeoutMillis)
	{
		mSendingLock.lock();
		L_BluetoothLog.e(DEBUG_TAG, "exchange timeout:" + timeoutMillis);

		int result = 0;
		// Not open: release the lock and report -2 without sending.
		if (!mOpenState) {
			L_BluetoothLog.e(DEBUG_TAG, "exhangeData Device is not open");
			mSendingLock.unlock();
			result = -2;
		} else if (!mSendingState) {
			L_BluetoothLog.d(DEBUG_TAG, "Enter Sending!");
			mSendingState = true;
			setDeviceState(STATE_SENDING);

			byte[] rawData = new byte[datalist.size()];
			for (int i = 0; i < datalist.size(); i++) {
				rawData[i] = (byte) datalist.get(i);
			}

			// Integer division adds one second per full 3072 bytes: a 2052-byte data packet gives
			// 0 * 1000 + 1500 = 1500 ms, a 7000-byte list would give 3500 ms.
			mAckTimeout = rawData.length / 3072 * 1000 + 1500;
			L_BluetoothLog.d(DEBUG_TAG, "mAckTimeout = "+mAckTimeout);
			// Cancels any timer left from the previous send so only one ack task is pending.
			if (mWaitAckTimeoutTimer != null) {
				mWaitAckTimeoutTimer.cancel();
				mWaitAckTimeoutTimer = null;
			}
			mWaitAckTimeoutTimer = new Timer();
			mWaitAckTimeoutTimer.schedule(new WaitAckTimeoutTask(), mAckTimeout);
			// The data timeout is the larger of the caller's budget and the ack timeout: a
			// handshake with 5000 ms and a 1500 ms ack timeout waits 5000 ms.
			if (timeoutMillis > mAckTimeout) {
				mDataTimeout = timeoutMillis;
			} else {
				mDataTimeout = mAckTimeout;
			}
			if(needWaitDataTimeout){
				if (mWaitDataTimeoutTimer != null) {
					mWaitDataTimeoutTimer.cancel();
					mWaitDataTimeoutTimer = null;
				}
				mWaitDataTimeoutTimer = new Timer();
				mWaitDataTimeoutTimer.schedule(new WaitDataTimeoutTask(),
						mDataTimeout);
			}
			
			// The payload list is passed on as-is inside an L_CommData of frame type 0x44.
			commdata = new L_CommData((byte) 0x44, datalist);

			// Closed before writing so the block below waits for a fresh open and is not released
			// by one left from the previous send.
			mSendFrameBlockConditione.close();
			exchangeData(commdata);
			// The lock is released before blocking, since WaitAckTimeoutTask needs it to open the
			// condition.
			mSendingLock.unlock();
			L_BluetoothLog.w(DEBUG_TAG, "mSendFrameBlockConditione block");
			// block() has no timeout: the caller stays here until a timer task or downloadEnd
			// opens the condition.
			mSendFrameBlockConditione.block();
			mSendingState = false;
			L_BluetoothLog.e(DEBUG_TAG, "mSendFrameBlockConditione block and close...");
			return 0;// return normal
		} else {
			L_BluetoothLog.e(DEBUG_TAG, "exchanging data,can't enter exchanging data");
			mSendingLock.unlock();
			result = -1;
		}
		return result;
	}
	
	
	/**
	 * Packs the data into a frame with L_FrameUtil and writes its bytes through the reader
	 * thread's output stream; always returns 0, with write failures handled inside
	 * ExchangeThread.write.
	 */
	final int exchangeData(L_CommData data)
	{
		try {
			L_CommFrame frame = L_FrameUtil.PackBluetoothFrame(data);
			mExchangeThread.write(frame.toByteArray());
		} catch (NullPointerException e) {
			L_BluetoothLog.e(DEBUG_TAG, "exchangeData(CommData commdata)--NullPointerException");
			new Thread(){
				public void run() {
					if (null != dlCallback) {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_EXCHANGE_ERROR_STATE);
					}
				}
			}.start();
		}

		return 0;
	}

	final int getDeviceState()
	{
		return mDeviceState;
	}

	/**
	 * Returns timeouts to their defaults and marks the device disconnected and closed, so downLoad
	 * and downloadSendData refuse further work.
	 */
	private void resetOpenVar()
	{
		mAckTimeout = 1000L;
		mDataTimeout = 5000L;
		setDeviceState(STATE_DISCONNECT);
		mSendingState = false;
		mOpenState = false;
	}

	/**
	 * Returns timeouts to their defaults and the device to CONNECTED, and clears the busy flag,
	 * without closing anything.
	 */
	final void resetSendVar()
	{
		mAckTimeout = 1000L;
		mDataTimeout = 5000L;
		setDeviceState(STATE_CONNECTED);
		mSendingState = false;
	}

	final void setDeviceState(int state)
	{
		mDeviceState = state;
	}

	/**
	 * Discards any partial frame and pending raw bytes; called after a parse exception so the next
	 * read starts at STX.
	 */
	private void resetUnpackState()
	{
		synchronized (unpackObjectLock_data) {
			curUnpackState = FrameState.STX;
			rawDataList.clear();
			dataList.clear();
			commFrame = new L_CommFrame();
			calcLRC = 0x00;
		}
	}

	/**
	 * Owns the socket streams: run reads incoming bytes and parses them on this thread, while
	 * write is called from the sending thread.
	 */
	class ExchangeThread extends Thread
	{
		private BluetoothSocket mmSocket = null;
		private InputStream mmInStream = null;
		private OutputStream mmOutStream = null;

		public ExchangeThread(BluetoothSocket socket)
		{
			mmSocket = socket;

			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			try {

				// If getting either stream fails the exception is only printed and that stream
				// stays null.
				tmpIn = mmSocket.getInputStream();

				tmpOut = mmSocket.getOutputStream();

			} catch (Exception e) {
				e.printStackTrace();
			}

			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}

		/**
		 * Reads until end of stream, close of the instance or an I/O error; a read error is
		 * forwarded to the control thread as message 1.
		 */
		public void run()
		{
			byte[] buffer = new byte[2048];
			int bytes;

			while (true) {
				try {
					// Read from the InputStream
					bytes = mmInStream.read(buffer);
					// A negative count or a closed instance ends the thread quietly, without
					// notifying the control thread.
					if (bytes < 0 || mOpenState == false) {
						L_BluetoothLog.e(DEBUG_TAG, "read stream return bytes<0 ,return;");
						
						return;
					}
					L_BluetoothLog.d(DEBUG_TAG, "read data: bytes= " + bytes);
					// Only a read whose last or next-to-last byte is ETX is handed to the parser;
					// other reads are not parsed.
					if((bytes >= 2 && (int)buffer[bytes-2] == ETX) ||
							(int)buffer[bytes-1] == ETX)
					{
						try {
							// Parsing runs on this reader thread; UnpackDataThread exists for
							// callers that post MESSAGE_READ messages instead.
							UnPackBluetoothFrame(buffer, bytes);
						} catch (L_FrameParseException e) {
							e.printStackTrace();
							// After a bad STX, type, length, LRC or ETX, the whole parser state is
							// dropped, including any bytes after the faulty one.
							resetUnpackState();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();


					byte num=0;
					if(mCtrlHandler != null){
						setDeviceState(STATE_CLOSING);
						num = 1;
						mCtrlHandler.sendEmptyMessage(num);
						
						L_BluetoothLog.d(DEBUG_TAG, "UnpackDataThread-ExchangeThread-read(byte[] buffer) " +
								"exception-send MSG=" + num);
					}
					
					return;
				}
			}

		}

		/**
		 * Closes the socket and then both streams; the first IOException skips the remaining
		 * closes, and the fields are cleared either way.
		 */
		public void cancel(){
			try {
				if (mmSocket != null) {
					mmSocket.close();
				}
				if (mmOutStream != null) {
					mmOutStream.close();
				}
				if (mmInStream != null) {
					mmInStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mmSocket = null;
			mmOutStream = null;
			mmInStream = null;
		}
		
		/**
		 * Any write failure closes the connection, marks it CANCEL, reports BLUETOOTH_DISCONNECTED
		 * and calls downloadEnd on the sending thread.
		 */
		public void write(byte[] buffer)
		{
			try {
				mmOutStream.write(buffer);
			} catch (Exception e) {
				L_BluetoothLog.e(DEBUG_TAG, "ExchangeThread write fail!");
				e.printStackTrace();
				
				cancel();
				
				setDeviceState(STATE_CANCEL);
				new Thread(){
					public void run() {
						if (null != dlCallback) {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
						}
					}
				}.start();	
				downloadEnd();
			}
		}
	}


	/*******************************************************************************************************/
	class CtrlThread extends Thread
	{
		@Override
		public void run()
		{
			// The Looper must be prepared on this thread before the Handler is created, so the
			// Handler is bound to this thread.
			Looper.prepare(); 
			mCtrlHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					// what == 1 is sent by ExchangeThread when reading the socket fails
					if (mDeviceState == STATE_CANCEL) {
						L_BluetoothLog.d(DEBUG_TAG,
								"CtrlThread-mCtrlHandler-handleMessage: state is cancel!");
						// When the state is already CANCEL, a close signal only resets the open
						// flags and stops this Looper; the failure callback and downloadEnd are
						// not repeated.
						if(msg.what == 1){
							L_BluetoothLog.w(DEBUG_TAG,
									"CtrlThread-mCtrlHandler-handleMessage: closeDevice!");
							resetOpenVar();
							mCtrlThread = null;
							mUnpackDataThread = null;
							mCtrlHandler.removeMessages(1);
							mCtrlHandler.getLooper().quit();
							mCtrlHandler = null;
						}
						return;
					}
					
					// Only what == 1 triggers action; frames posted by the parser carry the
					// default what of 0 and fall to the default branch.
					switch(msg.what)
					{
						case 1:
							L_BluetoothLog.d(DEBUG_TAG,
									"CtrlThread-mCtrlHandler-handleMessage: close!");
							// Marks CANCEL first so a second close signal takes the shorter path
							// above.
							setDeviceState(STATE_CANCEL);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							L_BluetoothLog.d(DEBUG_TAG, "downLoad IOException--handleMessage");
							dataArray.clear();
							downloadFlag = false;
							downloadSendFramFlag = false;
							downloadRcvLen = 0;
							needWaitDataTimeout = true;
							mDownloadState = DownLoadState.DOWNLOAD_END;
							if (null != dlCallback) {
								new Thread() {
									@Override
									public void run() {
										dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
									}
								}.start();
							}
							// downloadEnd quits this handler's own Looper and clears mCtrlHandler,
							// so this is the last message this thread handles.
							downloadEnd();
							
							break;
						
						default :
							break;
					}
					
				}
				
			};
			Looper.loop(); 
		}
	}
	
	/********************************************************************************************************************/
	enum FrameState
	{
		/**
		 * Parser steps in wire order: STX, frame type, frame number (two bytes), length (two
		 * bytes), payload, LRC, ETX.
		 */
		STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX;

	}

	/**
	 * Looper thread whose handler parses MESSAGE_READ messages, with the byte count in arg1 and
	 * the buffer in obj.
	 */
	class UnpackDataThread extends Thread
	{
		public void run()
		{
			Looper.prepare(); 
			mUnpackDataHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					// Other message types are ignored; a parse exception thrown here is not caught
					// by the handler.
					if (msg.what == MESSAGE_READ) {
						int bytes = msg.arg1;
						byte[] rawData = (byte[]) msg.obj;
						L_BluetoothLog.d(DEBUG_TAG, "read the data in (msg.obj),rawData.length = "
								+ rawData.length + ",bytes=" + bytes);
						UnPackBluetoothFrame(rawData, bytes);
					}
				}
			};
			Looper.loop(); 
		}
	}

	/**
	 * Appends the new bytes to rawDataList and advances the frame state machine one byte per step
	 * until the list is empty; a partial frame stays in the fields for the next call. Each
	 * complete frame is posted to mCtrlHandler as an L_CommData, and any format error throws
	 * L_FrameParseException with the parser left mid-frame for the caller to reset.
	 */
	public void UnPackBluetoothFrame(byte[] rawData, int bytes)
	{
		synchronized (unpackObjectLock_data) {

			// Only the first bytes entries of rawData are used, since the reader reuses one
			// 2048-byte buffer.
			for (int i = 0; i < bytes; i++) {
				rawDataList.add(rawData[i]);
			}
			L_BluetoothLog.d(DEBUG_TAG, "UnPackBluetoothFrame, rawDataList.size="
					+ rawDataList.size()+",curUnpackState="+curUnpackState);

			while (rawDataList.size() != 0) {
				switch (curUnpackState) {
					case STX:
						L_BluetoothLog.d(DEBUG_TAG, "STX");
						// A byte that is not STX at a frame start rejects the whole buffer rather
						// than being skipped.
						if (rawDataList.get(0) != STX) {
							L_BluetoothLog.d(DEBUG_TAG, "STX is wrong!");
							L_FrameParseException e = new L_FrameParseException(
									"STX is wrong!");
							e.setErrorType(-1);
							throw e;
						}

						commFrame.setSTX(rawDataList.get(0));
						rawDataList.remove(0);
						curUnpackState = FrameState.FRAMETYPE;
						break;
					case FRAMETYPE:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMETYPE");
						L_BluetoothLog.d(DEBUG_TAG, "FRAMETYPE=" + rawDataList.get(0));
						// Accepted frame types are the letters P, S, A, N, M, D and C; anything
						// else throws with error type -3.
						if (rawDataList.get(0) != 'P' && 
								rawDataList.get(0) != 'S' && 
								rawDataList.get(0) != 'A' && 
								rawDataList.get(0) != 'N' && 
								rawDataList.get(0) != 'M' &&
								rawDataList.get(0) != 'D' &&
								rawDataList.get(0) != 'C') {
							L_BluetoothLog.d(DEBUG_TAG, "FrameType is wrong!");
							L_FrameParseException e = new L_FrameParseException(
									"FrameType is wrong!");
							e.setErrorType(-3);
							throw e;
						}
						// The LRC starts at the type byte; the STX byte is not included.
						calcLRC =(byte) (calcLRC ^ rawDataList.get(0));
						commFrame.setFrameType(rawDataList.get(0));
						rawDataList.remove(0);
						curUnpackState = FrameState.FRAMENUMBER_HI;
						break;
					case FRAMENUMBER_HI:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMENUMBER_HI"+",FRAMENUMBER_HI="+( ((int)rawDataList.get(0)) & 0xff));
						calcLRC=(byte) (calcLRC ^ rawDataList.get(0));
						this.frameNumber = 0;
						// The high byte is shifted into bits 8-15 and masked: bytes 0x12 then 0x34
						// give 0x1200 | 0x34 = 4660.
						this.frameNumber = ((int)(rawDataList.get(0) * 256)) & (int)0xff00;
						rawDataList.remove(0);

						curUnpackState = FrameState.FRAMENUMBER_LO;
						break;
					case FRAMENUMBER_LO:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMENUMBER_LO"+",FRAMENUMBER_LO="+( ((int)rawDataList.get(0)) & 0xff));
						this.frameNumber = this.frameNumber | ((int) rawDataList.get(0)) & 0xff;
						L_BluetoothLog.d(DEBUG_TAG, "RcvFrameNumber=" + this.frameNumber);
						calcLRC=(byte) (calcLRC ^ rawDataList.get(0));
						rawDataList.remove(0);

						commFrame.setFrameNumber(this.frameNumber);
						curUnpackState = FrameState.FRAMELENGTH_HI;
						break;
					case FRAMELENGTH_HI:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMELENGTH_HI");
						calcLRC=(byte) (calcLRC ^ rawDataList.get(0));
						frameLength = 0;
						// The short keeps the sign of the high byte, so any high byte of 0x80 or
						// more makes the length negative and fails the check below; bytes 0x01
						// 0x04 give 256 | 4 = 260.
						frameLength =(short)( rawDataList.get(0) * 256);
						rawDataList.remove(0);
						curUnpackState = FrameState.FRAMELENGTH_LO;
						break;
					case FRAMELENGTH_LO:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMELENGTH_LO");
						
						frameLength = (short)(frameLength | (((int)rawDataList.get(0)) & 0xff));
						L_BluetoothLog.d(DEBUG_TAG, "frameLength=" + frameLength);
						if (frameLength < 0
								|| frameLength > 65534) {
							L_BluetoothLog.d(DEBUG_TAG, "FrameLength is wrong!");
							L_FrameParseException e = new L_FrameParseException(
									"FrameLength is wrong!");
							e.setErrorType(-2);
							throw e;
						}
						// The low length byte is added to the LRC only after the length check
						// passes, since a failing check throws first.
						calcLRC=(byte) (calcLRC ^ rawDataList.get(0));
						rawDataList.remove(0);

						commFrame.setFrameLength(frameLength);
						curUnpackState = FrameState.FRAMEDATA;
						break;
					case FRAMEDATA:
						// One payload byte is taken per step; with a length of 0 nothing is taken
						// and the state moves straight to LRC.
						if (dataList.size() < commFrame.getFrameLength()) {
							calcLRC=(byte) (calcLRC ^ rawDataList.get(0));
							dataList.add(rawDataList.get(0));
							rawDataList.remove(0);
						}

						// Checked in the same step so the state advances as soon as the last
						// payload byte is consumed.
						if (dataList.size() == commFrame.getFrameLength()) {
							L_BluetoothLog.d(DEBUG_TAG, "FRAMEDATA--read all data="
									+ dataList.size());
							commFrame.setFrameData(dataList);
							curUnpackState = FrameState.FRAMELRC;
						}
						break;
					case FRAMELRC:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMELRC");
						
						byte compareLRC = rawDataList.get(0);
						rawDataList.remove(0);
						L_BluetoothLog.d(DEBUG_TAG, " calcLRC:"+(calcLRC&0xff)+" compareLRC:"+(compareLRC & 0xff));
						// A mismatch sets lrcError under mSendingLock so WaitAckTimeoutTask can
						// give the terminal another ack period.
						if (calcLRC != compareLRC) {
							L_FrameParseException e = new L_FrameParseException(
									"FrameLRC is wrong! calcLRC:"+(calcLRC&0xff)+" compareLRC:"+(compareLRC & 0xff));
							mSendingLock.lock();
							lrcError = true;
							mSendingLock.unlock();
							e.setErrorType(-4);
							throw e;
						}
						commFrame.setFrameLRC(compareLRC);
						// Reset here, on the successful path, so the next frame's LRC starts from
						// zero.
						calcLRC = 0x00;
						curUnpackState = FrameState.FRAMEETX;
						break;
					case FRAMEETX:
						L_BluetoothLog.d(DEBUG_TAG, "FRAMEETX");
						if (rawDataList.get(0) != ETX) {
							L_BluetoothLog.d(DEBUG_TAG, "ETX is wrong!");
							L_FrameParseException e = new L_FrameParseException(
									"ETX is wrong!");
							e.setErrorType(-5);
							throw e;
						}
						commFrame.setETX(rawDataList.get(0));
						rawDataList.remove(0);
						L_BluetoothLog.d(DEBUG_TAG, "rawDataList size=" + rawDataList.size());

						// The payload is copied because dataList is cleared and reused for the
						// next frame.
						ArrayList<Byte> tmpByteArray = new ArrayList<Byte>();
						for (int i = 0; i < dataList.size(); i++) {
							tmpByteArray.add(dataList.get(i));
						}
						L_CommData commData = new L_CommData(
								commFrame.getFrameType(), tmpByteArray);
						commData.setFrameNum(commFrame.getFrameNumber());
						dataList.clear();
						curUnpackState = FrameState.STX;
						commFrame = new L_CommFrame();
						// The CONNECTED to RECVING change and the post happen under mSendingLock;
						// when mCtrlHandler is null the frame is dropped.
						mSendingLock.lock();
						if (mCtrlHandler != null) {
							if (getDeviceState() == STATE_CONNECTED) {
								setDeviceState(STATE_RECVING);
								lastStateIsConnected = true;
							}
							L_BluetoothLog.d(DEBUG_TAG, "UnPackBluetoothFrame-send data handle event");
							Message message = mCtrlHandler.obtainMessage();
							message.arg1 = 0;
							message.obj = commData;
							message.sendToTarget();
						}
						mSendingLock.unlock();
						break;
				}
			}
		}
	}

	/***************************************************************************************************/
	class WaitAckTimeoutTask extends TimerTask
	{
		/**
		 * Fires when no ack period has been extended. After an LRC error it reschedules itself for
		 * one more mAckTimeout. During a download it opens mSendFrameBlockConditione at once,
		 * releasing downloadSendData; otherwise it opens it only when the retry count has reached
		 * REPEAT_TIMES_MAX.
		 */
		@Override
		public void run()
		{
			L_BluetoothLog.e(DEBUG_TAG, "waitAckTimeoutTask--1--amAckTimeout=" + mAckTimeout);
			mSendingLock.lock();
			
			// The flag is cleared here, so a second LRC error is needed to extend the wait again.
			if (lrcError == true) {
				lrcError = false;
				if (mWaitAckTimeoutTimer != null) {
					mWaitAckTimeoutTimer.cancel();
				}
				mWaitAckTimeoutTimer = new Timer();
				mWaitAckTimeoutTimer.schedule(new WaitAckTimeoutTask(), mAckTimeout);
				mSendingLock.unlock();
				L_BluetoothLog.e(DEBUG_TAG, "waitAck but already lrcError");
				return;
			}
			// Outside a download this clears the pending payload and reply length before counting
			// the timeout.
			if (downloadFlag == false) {
				dataArray.clear();
				downloadRcvLen = 0;
				// Post-increment compares the old value: starting from 0, the condition is opened
				// only on the fourth timeout counted here.
				if ((repeatCount++) >= REPEAT_TIMES_MAX) {
					L_BluetoothLog.e(DEBUG_TAG, "mSendFrameBlockConditione open1");
					mSendFrameBlockConditione.open();
				}
			} else {
				mSendFrameBlockConditione.open();
			}

			// Cancelling the Timer from its own task ends that Timer's thread once this run
			// returns.
			if (mWaitAckTimeoutTimer != null) {
				mWaitAckTimeoutTimer.cancel();
				mWaitAckTimeoutTimer = null;
			}
			mSendingLock.unlock();
		}

	}

	class WaitDataTimeoutTask extends TimerTask
	{
		/**
		 * Fires when a handshake reply has not arrived within mDataTimeout; it reports
		 * HANDSHARK_TIMEOUT through the callback on a new thread but leaves mDownloadState
		 * unchanged, so the waiting download method decides its own outcome.
		 */
		@Override
		public void run()
		{
			L_BluetoothLog.e(DEBUG_TAG, "waitDataTimeoutTask - run()");

			new Thread() {
				@Override
				public void run() {
					if (null != dlCallback) {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_HANDSHARK_TIMEOUT);
					}
				}
			}.start();

			if (mWaitDataTimeoutTimer != null) {
				mWaitDataTimeoutTimer.cancel();
				mWaitDataTimeoutTimer = null;
			}
		}

	}
	/******************************************************************************************************/
	public int downLoad(String filePath, DownloadCallback dlCallback_temp)
	{	
		// Entry point: refuses when the device is closed or a download is running, reads the whole
		// file, classifies it from its first 16 bytes and sends either a UNS bundle or a single
		// file. Each failure clears the shared download fields and reports through the callback,
		// except that a failed wait after the 0x70 or closing packet returns with no callback.
		// Returns 0 after the closing packet is acknowledged, otherwise a negative code.
		downloadVendor = DOWNLOAD_VENDOR_LANDI;
		this.dlCallback_temp = dlCallback_temp;
		// dlCallback_temp is used for these two early refusals so that a running download's
		// dlCallback is not replaced.
		if (!mOpenState) {
			L_BluetoothLog.e(DEBUG_TAG, "downLoad: Device is not open");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			new Thread() {
				@Override
				public void run() {
					if (null != L_landiDownload.this.dlCallback_temp) {
						L_landiDownload.this.dlCallback_temp.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_DEVICE_NOT_OPEN);
					}
				}
			}.start();
			return DOWNLOAD_ERROR_DEVICE_NOT_OPEN;
		}
		// Only one download per instance at a time; the running one keeps its callback and state.
		if (downloadFlag) {
			L_BluetoothLog.e(DEBUG_TAG, "downLoad:  is downloading state,you cann't download again");
			new Thread() {
				@Override
				public void run() {
					if (null != L_landiDownload.this.dlCallback_temp) {
						L_landiDownload.this.dlCallback_temp.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_IS_DOWNLOADING_STATE);
					}
				}
			}.start();
			return DOWNLOAD_ERROR_IS_DOWNLOADING_STATE;
		}

		// A new condition per download keeps an open() left over from a previous download from
		// releasing the first wait.
		mDownLoadCondition = new ConditionVariable();
		dlCallback = dlCallback_temp;
		downloadFlag = true;
		mDownloadState = DownLoadState.DOWNLOAD_START;
		needWaitDataTimeout = false;
		downloadSendFramFlag = false;
		downloadRcvLen = 0;
		for (int j = 0; j < downloadRcvData.length; j++) {
			downloadRcvData[j] = 0x00;
		}
		L_BluetoothLog.d(DEBUG_TAG, "downLoad: filePath=" + filePath);
		// The vendor is picked from the extension alone, without looking at the contents.
		if (filePath.endsWith("NLP") || filePath.endsWith("nlp")) {
			L_BluetoothLog.w(DEBUG_TAG, "newLand download--0");
			downloadVendor = DOWNLOAD_VENDOR_NEWLAND;
		}

		FileInputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			L_BluetoothLog.d(DEBUG_TAG, "downLoad FileNotFoundException--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILEPATH_WRONG);
					}
				}.start();
			}
			return -3;
		}

		int fileSize;
		try {
			// available() is used as the file size; the single read below must return exactly that
			// many bytes or the download fails.
			fileSize = is.available();
		} catch (IOException e) {
			e.printStackTrace();
			L_BluetoothLog.d(DEBUG_TAG, "downLoad IOException--1");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILEPATH_WRONG);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_FILEPATH_WRONG;
		}

		byte rawFileData[] = new byte[fileSize];
		int readLen;
		try {
			readLen = is.read(rawFileData);
		} catch (IOException e) {
			e.printStackTrace();
			L_BluetoothLog.e(DEBUG_TAG, "downLoad: is.read failed--IOException--");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILEPATH_WRONG);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_FILEPATH_WRONG;
		}
		if(readLen != fileSize){
			L_BluetoothLog.e(DEBUG_TAG, "downLoad: file size!=readLen,size="+fileSize+",readLen="+readLen);
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILEPATH_WRONG);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_FILEPATH_WRONG;
		}
		// At least 16 bytes are needed because the header tag is read from the first 16.
		if(readLen<16){
			L_BluetoothLog.e(DEBUG_TAG, "fileLen<16, no surport this file");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
		}
				 
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			L_BluetoothLog.e(DEBUG_TAG, "downLoad: is.close() failed--IOException--11--");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			if (null != dlCallback) {
				new Thread() {
					@Override
					public void run() {
						dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_FILEPATH_WRONG);
					}
				}.start();
			}
			return DOWNLOAD_ERROR_FILEPATH_WRONG;
		}
				 
				 
		int fileType = -1;//如果是UNS升级文件，则为UNS文件的操作系统内部的类型
		byte fileTypeData[] = new byte[16];
		// The tag is found by substring search in a fixed order, so a header containing both CTRL
		// and USER is taken as CTRL.
		if (downloadVendor == DOWNLOAD_VENDOR_LANDI) {
			for (int i = 0; i < 16; i++) {
				fileTypeData[i] = rawFileData[i];
			}
			String fileTypeString = null;
			try {
				fileTypeString = new String(fileTypeData, new String(
						"UTF-8"));
				L_BluetoothLog.d(DEBUG_TAG, "fileTypeString=" + fileTypeString);
				if (fileTypeString.contains("CTRL")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is CTRL file");
					fileType = CTRL;
				} else if (fileTypeString.contains("USER")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is USER file");
					fileType = USER;
				} else if (fileTypeString.contains("PAR")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is PARA file");
					fileType = PARA;
				} else if (fileTypeString.contains("LANDI-UNS")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is UNS file");
					fileType = UNS;
				} else if (fileTypeString.contains("FONT")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is FONT file");
					fileType = FONT;
				} else if (fileTypeString.contains("USCFG")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is USCFG file");
					fileType = USCFG;
				} else if (fileTypeString.contains("DBCFG")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is DBCFG file");
					fileType = DBCFG;
				} else if (fileTypeString.contains("PMPT")) {
					L_BluetoothLog.d(DEBUG_TAG, "file is PROMPT file");
					fileType = PROMPT;
				} else {
					L_BluetoothLog.e(DEBUG_TAG, "no surport type--0");
					dataArray.clear();
					downloadFlag = false;
					downloadSendFramFlag = false;
					downloadRcvLen = 0;
					needWaitDataTimeout = true;
					mDownloadState = DownLoadState.DOWNLOAD_END;
					if (null != dlCallback) {
						new Thread() {
							@Override
							public void run() {
								dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
							}
						}.start();
					}
					return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				L_BluetoothLog.e(DEBUG_TAG, "download:UnsupportedEncodingException");
			}
		} else if (downloadVendor == DOWNLOAD_VENDOR_NEWLAND){
			fileType = NEWLAND;
		}
					
		int AllFileNum=0;//已成功下载的文件数
		int fileNum=0,i=0;
		int result = 0;
		int fileLen,fileOffSet;
		byte tempdata[];
					
		// UNS bundle layout used below: bytes 16-17 hold a CRC (low byte first), bytes 18-19 the
		// file count (low byte first), and 32-byte directory entries start at offset 128.
		if(fileType == UNS){
			isUnsFileDownload = true;
			byte unsCRC_16_low=rawFileData[16];
			byte unsCRC_16_hi=rawFileData[17];
			// Low byte first: byte 18 = 0x03 and byte 19 = 0x00 give 3 contained files.
			fileNum=((256*(int)rawFileData[19] & 0xff00) + (0xff & rawFileData[18]));
			L_BluetoothLog.d(DEBUG_TAG, "download:rawFileData[16]="+rawFileData[16]+",rawFileData[17]="+rawFileData[17]+",rawFileData[18]="+rawFileData[18]+",rawFileData[19]="+rawFileData[19]);
			L_BluetoothLog.d(DEBUG_TAG, "download:((int)rawFileData[18])&0xff="+(0xff & rawFileData[18]));
			L_BluetoothLog.d(DEBUG_TAG, "download:fileNum="+fileNum);
			L_BluetoothLog.d(DEBUG_TAG, "download:uns_CRC16_hi="+unsCRC_16_hi+",uns_CRC16_low="+unsCRC_16_low);
			// The CRC covers everything from byte 18 to the end, i.e. the count, directory and
			// payloads, but not the tag or the stored CRC itself.
			byte unsCRC16Data[] = new byte[rawFileData.length-18];
			for(i=18;i<rawFileData.length;i++){
				unsCRC16Data[i-18] = rawFileData[i];
			}
						
			short unsCRC16=new L_CRC16().getCrc(unsCRC16Data);
			byte unsCRC16_hi  = (byte) ((unsCRC16>>8) & 0xff);
			byte unsCRC16_low  = (byte) (unsCRC16 & 0xff);
			L_BluetoothLog.d(DEBUG_TAG, "download:cac_uns_CRC16_hi="+(unsCRC16_hi & 0xff)+",cac_uns_CRC16_low="+(unsCRC16_low & 0xff)+",cac_uns_CRC16="+(unsCRC16&0xffff));
						
			// A bundle whose stored CRC does not match is rejected before anything is sent.
			if((unsCRC16_low!=unsCRC_16_low)||(unsCRC16_hi!=unsCRC_16_hi)){
				L_BluetoothLog.e(DEBUG_TAG, "download:uns CRC wrong");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				if (null != dlCallback) {
					new Thread() {
						@Override
						public void run() {
							dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
						}
					}.start();
				}
				return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
			}
						
			AllFileTotalFrame = 0;
			currentDownloadFrame = 0;
		    // First pass over the directory: checks that every contained file has a known tag and
		    // totals the sectors for progress, before any data is sent.
		    for(int k=0;k<fileNum;k++){
		    	// Each entry holds a 4-byte offset at +128 and a 4-byte length at +132, both low
		    	// byte first: bytes 0x00 0x02 0x00 0x00 at 128-131 give offset 512 for entry 0,
		    	// and entry 1 starts at 160.
		    	fileOffSet=(256*256*256*(int)rawFileData[k*32+131]&0xff000000) + (256*256*(int)rawFileData[k*32+130]&0x00ff0000) + 
						(256*(int)rawFileData[k*32+129]&0x0000ff00) + (0xff & rawFileData[k*32+128]);
				fileLen=(256*256*256*(int)rawFileData[k*32+135]&0xff000000) + (256*256*(int)rawFileData[k*32+134]&0x00ff0000) + 
						(256*(int)rawFileData[k*32+133]&0x0000ff00) + (0xff & rawFileData[k*32+132]);
				L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",fileOffSet="+fileOffSet+",fileLen="+fileLen);
				for(i=0;i<16;i++){//get file type
					fileTypeData[i] = rawFileData[i+fileOffSet];
				}
				try {
					String fileTypeString=new String(fileTypeData,new String("UTF-8"));
					L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",fileTypeString="+fileTypeString);
					if (fileTypeString.contains("CTRL")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is CTRL file");
					} else if (fileTypeString.contains("USER")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is USER file");
					} else if (fileTypeString.contains("PAR")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is PARA file");
						// PARA files are capped at 8192 bytes for both the sector total here and
						// the send below.
						if(fileLen>8192){
							L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",PARA file--fileLen="+fileLen+",set it to 8192");
							fileLen = 8192;
						}else{
							L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",PARA file--fileLen="+fileLen);
						}
					} else if (fileTypeString.contains("FONT")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is FONT file");
					} else if (fileTypeString.contains("USCFG")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is USCFG file");
					} else if (fileTypeString.contains("DBCFG")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is DBCFG file");
					} else if (fileTypeString.contains("PMPT")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",file is PROMPT file");
					} else {
						L_BluetoothLog.e(DEBUG_TAG, "download:k="+k+",no surport type--0");
						dataArray.clear();
						downloadFlag = false;
						downloadSendFramFlag = false;
						downloadRcvLen = 0;
						needWaitDataTimeout = true;
						mDownloadState = DownLoadState.DOWNLOAD_END;
						if (null != dlCallback) {
							new Thread() {
								@Override
								public void run() {
									dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
								}
							}.start();
						}
						return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					L_BluetoothLog.e(DEBUG_TAG, "download:i=0,UnsupportedEncodingException--11");
				}
				 // Rounds up to whole sectors: 8192 bytes give 2, 8193 bytes give 3.
				 int singleFileTotalFrame = (fileLen + SECTOR_SIZE - 1)/ SECTOR_SIZE;
				 AllFileTotalFrame +=  singleFileTotalFrame;
				 L_BluetoothLog.d(DEBUG_TAG, "download:k="+k+",fileLen="+fileLen+",singleFileTotalFrame="+singleFileTotalFrame);
		    }
			L_BluetoothLog.d(DEBUG_TAG, "download:AllFileTotalFrame=" + AllFileTotalFrame);
			dataArray.clear();
			// Announces the bundle with 0x70 and the stored CRC, high byte (file byte 17) first.
			dataArray.add((byte) 0x70);
			dataArray.add((byte) unsCRC_16_hi);
			dataArray.add((byte) unsCRC_16_low);
			downloadSendFramFlag = true;
			needWaitDataTimeout = false;
			if (downloadSendData(dataArray,1000) < 0) {
				L_BluetoothLog.d(DEBUG_TAG, "downloadSendData failed--222222");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				if (null != dlCallback) {
					new Thread() {
						@Override
						public void run() {
							dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
						}
					}.start();
				}
				return -2;
			}
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--3333333");
			mDownLoadCondition.block(10*1000);
			mDownLoadCondition.close();
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--333333333");
			L_BluetoothLog.d(DEBUG_TAG, "333333--mDownloadState="+mDownloadState);
			// The announcement must end with DOWNLOAD_SEND_OK; any other state returns -2 without
			// a callback.
			switch (mDownloadState) {
			case DOWNLOAD_SEND_OK:

				break;
			case DOWNLOAD_TIMEOUT:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			case DOWNLOAD_ERROR:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			default:
				L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			}
			// Second pass: sends each contained file; the first failure breaks out, leaving
			// AllFileNum below fileNum so the closing packet is skipped.
			AllFileNum = 0;
			for(i=0;i<fileNum;i++){
				fileOffSet=(256*256*256*(int)rawFileData[i*32+131]&0xff000000) + (256*256*(int)rawFileData[i*32+130]&0x00ff0000) + 
						(256*(int)rawFileData[i*32+129]&0x0000ff00) + (0xff & rawFileData[i*32+128]);
				fileLen=(256*256*256*(int)rawFileData[i*32+135]&0xff000000) + (256*256*(int)rawFileData[i*32+134]&0x00ff0000) + 
						(256*(int)rawFileData[i*32+133]&0x0000ff00) + (0xff & rawFileData[i*32+132]);
				L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",fileOffSet="+fileOffSet+",fileLen="+fileLen);
							
				// Copies the contained file out of the bundle using the directory offset and the
				// uncapped length.
				tempdata=new byte[fileLen];
				for(int m=fileOffSet;m<fileOffSet+fileLen;m++){
					tempdata[m-fileOffSet] = rawFileData[m];
				}	
				for(int m=0;m<16;m++){//get file type
					fileTypeData[m] = tempdata[m];
				}
				int tempFileType = -1;
				try {
					String fileTypeString=new String(fileTypeData,new String("UTF-8"));
					L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",fileTypeString="+fileTypeString);
					if (fileTypeString.contains("CTRL")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is CTRL file");
						tempFileType = CTRL;
					} else if (fileTypeString.contains("USER")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is USER file");
						tempFileType = USER;
					} else if (fileTypeString.contains("PAR")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is PARA file");
						tempFileType = PARA;
						if(fileLen>8192){
							L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",PARA file--fileLen="+fileLen+",set it to 8192");
							fileLen = 8192;
						}else{
							L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",PARA file--fileLen="+fileLen);
						}
					} else if (fileTypeString.contains("FONT")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is FONT file");
						tempFileType = FONT;
					} else if (fileTypeString.contains("USCFG")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is USCFG file");
						tempFileType = USCFG;
					} else if (fileTypeString.contains("DBCFG")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is DBCFG file");
						tempFileType = DBCFG;
					} else if (fileTypeString.contains("PMPT")) {
						L_BluetoothLog.d(DEBUG_TAG, "download:i="+i+",file is PROMPT file");
						tempFileType = PROMPT;
					} else {
						L_BluetoothLog.e(DEBUG_TAG, "download:i="+i+",no surport type--0");
						dataArray.clear();
						downloadFlag = false;
						downloadSendFramFlag = false;
						downloadRcvLen = 0;
						needWaitDataTimeout = true;
						mDownloadState = DownLoadState.DOWNLOAD_END;
						if (null != dlCallback) {
							new Thread() {
								@Override
								public void run() {
									dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE);
								}
							}.start();
						}
						return DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					L_BluetoothLog.e(DEBUG_TAG, "download:i="+i+",UnsupportedEncodingException--11");
				}
				// A PARA file is sent truncated to the capped length; other types are sent whole.
				if(tempFileType == PARA){
					byte tmpData[] = new byte[fileLen];
					for (int j = 0; j < fileLen; j++) {
						tmpData[j] = tempdata[j];
					}						
					result = downLoadSingleFile(tmpData, tempFileType, fileLen);
					if(result != 0){
						break;
					}
				}else{
					result = downLoadSingleFile(tempdata, tempFileType, fileLen);
					if(result != 0){
						break;
					}
				}
							
				// Adds this file's sectors so progress for the next contained file continues from
				// the bundle total so far.
				int singleFileTotalNum = (fileLen+SECTOR_SIZE-1)/SECTOR_SIZE;
				currentDownloadFrame = currentDownloadFrame + singleFileTotalNum;
				AllFileNum=AllFileNum+1;
			}
		}else{//普通的APP升级文件
			L_BluetoothLog.d(DEBUG_TAG, "download: not uns file");
			// A plain file is announced with 0x70 and the CRC of the whole file as read, high byte
			// first.
			short data_CRC16=new L_CRC16().getCrc(rawFileData);
			byte data_CRC16_low  = (byte) (data_CRC16 & 0xff);
			byte data_CRC16_hi   = (byte) ((data_CRC16>>8) & 0xff);
			L_BluetoothLog.d(DEBUG_TAG, "downLoad:0x70+crc-- data_CRC16 = "+(data_CRC16 & 0xffff)+",data_CRC16_hi="+(data_CRC16_hi & 0xff)+",data_CRC16_low="+(data_CRC16_low & 0xff));
			dataArray.clear();
			dataArray.add((byte) 0x70);
			dataArray.add((byte) data_CRC16_hi);
			dataArray.add((byte) data_CRC16_low);
			downloadSendFramFlag = true;
			needWaitDataTimeout = false;
			if (downloadSendData(dataArray,1000) < 0) {
				L_BluetoothLog.d(DEBUG_TAG, "downloadSendData failed--3333333");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				if (null != dlCallback) {
					new Thread() {
						@Override
						public void run() {
							dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED);
						}
					}.start();
				}
				return -2;
			}
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--44444444");
			mDownLoadCondition.block(10*1000);
			mDownLoadCondition.close();
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--44444444444");
			L_BluetoothLog.d(DEBUG_TAG, "444444444--mDownloadState="+mDownloadState);
			// The announcement must end with DOWNLOAD_SEND_OK; any other state returns -2 without
			// a callback.
			switch (mDownloadState) {
			case DOWNLOAD_SEND_OK:

				break;
			case DOWNLOAD_TIMEOUT:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			case DOWNLOAD_ERROR:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			default:
				L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--3");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return -2;
			}
						
			// Clears bundle progress state so downLoadSingleFile reports against this file's own
			// sector count.
			currentDownloadFrame = 0;
			isUnsFileDownload = false;
			// A PARA file is truncated to 8192 bytes before sending: a 10000-byte file is sent as
			// 8192 bytes, i.e. 2 sectors.
			if(fileType == PARA){
				if(fileSize>8192){
					L_BluetoothLog.d(DEBUG_TAG, "download:PARA file--size="+fileSize+",set it to 8192");
					fileSize = 8192;
				}else{
					L_BluetoothLog.d(DEBUG_TAG, "download:PARA file--fileLen="+fileSize);
				}
				AllFileTotalFrame = (fileSize + SECTOR_SIZE - 1)/ SECTOR_SIZE;
				L_BluetoothLog.d(DEBUG_TAG, "download:AllFileTotalFrame=" + AllFileTotalFrame);
				byte tmpData[] = new byte[fileSize];
				for (int j = 0; j < fileSize; j++) {
					tmpData[j] = rawFileData[j];
				}						
				// AllFileNum and fileNum are both 1 on success, so the closing packet is sent only
				// when this single file went through.
				result = downLoadSingleFile(tmpData, fileType, fileSize);
				if(result == 0){
					AllFileNum = 1;
					fileNum=1;
				}else{
					AllFileNum = 0;
					fileNum=1;
				}
			}else{
				AllFileTotalFrame = (fileSize + SECTOR_SIZE - 1)/ SECTOR_SIZE;
				L_BluetoothLog.d(DEBUG_TAG, "download:AllFileTotalFrame=" + AllFileTotalFrame);
				result = downLoadSingleFile(rawFileData, fileType, fileSize);
				if(result == 0){
					AllFileNum = 1;
					fileNum=1;
				}else{
					AllFileNum = 0;
					fileNum=1;
				}
			}
		}
		L_BluetoothLog.d(DEBUG_TAG,"download:fileNum="+fileNum+",i="+AllFileNum);
		// True only when every contained file was sent; a UNS bundle with no entries also passes,
		// since both counts are 0.
		if(AllFileNum==fileNum){
			dataArray.clear();
			// The closing packet is acknowledged like a data packet, and only DOWNLOAD_SEND_OK
			// leads to success.
			for (int j = 0; j < downloadFinishData.length; j++) {
				dataArray.add((byte) downloadFinishData[j]);
			}
			downloadSendFramFlag = true;
			needWaitDataTimeout = false;
			if (downloadSendData(dataArray,1000) < 0) {
				L_BluetoothLog.d(DEBUG_TAG, "downloadSendData failed--5");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				if (null != dlCallback) {
					new Thread() {
						@Override
						public void run() {
							dlCallback.onDownLoadFailed(L_landiDownload.this, DOWNLOAD_ERROR_NO_RESPOND_ACK);
						}
					}.start();
				}
				return DOWNLOAD_ERROR_NO_RESPOND_ACK;
			}
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition block--5");
			mDownLoadCondition.block(10*1000);
			mDownLoadCondition.close();
			L_BluetoothLog.d(DEBUG_TAG, "mDownLoadCondition close--5");
			L_BluetoothLog.d(DEBUG_TAG, "4--mDownloadState="+mDownloadState);
			switch (mDownloadState) {
			case DOWNLOAD_SEND_OK:
				
				break;
			case DOWNLOAD_TIMEOUT:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_TIMEOUT--5");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return DOWNLOAD_ERROR_NO_RESPOND_ACK;
			case DOWNLOAD_ERROR:
				L_BluetoothLog.e(DEBUG_TAG, "DOWNLOAD_ERROR--5");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return DOWNLOAD_ERROR_NO_RESPOND_ACK;
			default:
				L_BluetoothLog.e(DEBUG_TAG, "default--DOWNLOAD_ERROR--5");
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				return DOWNLOAD_ERROR_NO_RESPOND_ACK;
			}
			// Success clears the shared fields before calling back, so the callback may start a
			// new download.
			L_BluetoothLog.d(DEBUG_TAG, "Download successful");
			dataArray.clear();
			downloadFlag = false;
			downloadSendFramFlag = false;
			downloadRcvLen = 0;
			needWaitDataTimeout = true;
			mDownloadState = DownLoadState.DOWNLOAD_END;
			new Thread() {
				@Override
				public void run() {
					if (null != dlCallback) {
						dlCallback.onDownLoadSuccess(L_landiDownload.this);
					}
				}
			}.start();
			return 0;
		}
		// Reached after a contained file failed; downLoadSingleFile has already cleared the state,
		// and its code is returned.
		L_BluetoothLog.d(DEBUG_TAG, "Download failed--" + AllFileNum + " files downloaded");
		return result;
	}
	/**
	 * Stops everything this instance started: cancels both timers, releases a blocked
	 * downloadSendData, quits both Looper threads, closes the socket through the reader thread and
	 * clears the download fields. Called from the write-failure path, from the control handler's
	 * close handling and by users of the class.
	 */
	public void downloadEnd() {
		
		        L_BluetoothLog.e(DEBUG_TAG, "downloadEnd begin");
		        if(mWaitDataTimeoutTimer != null){
					mWaitDataTimeoutTimer.cancel();
					mWaitDataTimeoutTimer = null;
				}
		        if(mWaitAckTimeoutTimer !=null){
		        	mWaitAckTimeoutTimer.cancel();
		        	mWaitAckTimeoutTimer = null;
		        }
		        // Opening the send condition lets a caller stuck in downloadSendData return
		        // instead of waiting forever.
		        mSendFrameBlockConditione.open();

				// Quitting the Looper ends CtrlThread; clearing the static handler stops the
				// parser and reader from posting to it.
				if (mCtrlHandler != null) {
					mCtrlHandler.removeMessages(0);
					mCtrlHandler.getLooper().quit();
					mCtrlHandler = null;
					mCtrlThread = null;
				}
				if (mUnpackDataHandler !=null) {
					mUnpackDataHandler.removeMessages(0);
					mUnpackDataHandler.getLooper().quit();
					mUnpackDataHandler = null;
					mUnpackDataThread = null;
				}

				// Closing the socket makes the reader's blocking read fail, which ends that thread
				// too.
				if(mExchangeThread != null){
					mExchangeThread.cancel();
					mExchangeThread = null;
				}
				dataArray.clear();
				downloadFlag = false;
				downloadSendFramFlag = false;
				downloadRcvLen = 0;
				needWaitDataTimeout = true;
				mDownloadState = DownLoadState.DOWNLOAD_END;
				L_BluetoothLog.e(DEBUG_TAG, "downloadEnd end");
	}
}
