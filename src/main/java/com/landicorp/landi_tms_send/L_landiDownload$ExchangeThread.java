/*
 * Wraps a connected Bluetooth socket's streams and writes outgoing bytes to the remote device.
 * When a write fails, it posts a message to the download class's static control handler.
 */
package com.landicorp.landi_tms_send;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//与01交互线程（通过蓝牙的数据通道）
class L_landiDownload$ExchangeThread extends Thread
{
	final L_landiDownload download;
	private BluetoothSocket mmSocket;
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;
	public L_landiDownload$ExchangeThread(L_landiDownload download, BluetoothSocket socket)
	{
		this.download = download;
		L_BluetoothLog.d("landiDownload","create ExchangeThread");
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		mmSocket = socket;
		try 
		{
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		}
		catch (IOException e)
		{
			L_BluetoothLog.e("landiDownload","temp sockets not created", e);
		}
		// A failure above leaves mmOutStream null, and write then throws its own IOException, so
		// the problem is reported the same way as a failed write.
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
	}

	public void cancel()
	{
	}
	
	@Override
	public void run()
	{
	}

	/* Sends data to the remote device */
	public void write(byte[] buffer)
	{
		try
		{
			if (mmOutStream == null)
			{
				throw new IOException("output stream not available");
			}
			mmOutStream.write(buffer);
		}
		catch (IOException e)
		{
			L_BluetoothLog.e("landiDownload","Exception during write", e);
			if(L_landiDownload.mCtrlHandler != null)
			{
				Message msg = L_landiDownload.mCtrlHandler.obtainMessage();
				// 20 is the Bluetooth-disconnected result code; with no handler set, the failure
				// is only logged.
				msg.arg1 = 20;
				msg.obj = null;
				msg.sendToTarget();
			}
		}
	}
}
