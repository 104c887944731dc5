/*
 * Opens a Bluetooth connection on its own thread and reports the result to the owning download
 * object. run waits three seconds, calls the blocking connect, then sets mSetupConnectionSuccess
 * and opens mSetupConnectionCondition so a waiting caller can read the outcome. On failure it also
 * closes the socket through cancel and clears the owner's thread reference.
 */
package com.landicorp.landi_tms_send;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class L_landiDownload$SetupConnectionThread extends Thread
{
	final L_landiDownload download;
	private BluetoothSocket mmSocket;
	@SuppressLint("NewApi")
	public L_landiDownload$SetupConnectionThread(L_landiDownload download, BluetoothSocket socket)
	{
		this.download = download;
		mmSocket = socket;
	}

	public void cancel()
	{
		try 
		{
			L_BluetoothLog.d("landiDownload","SetupConnectionThread--cancel()");
			boolean ret  = false;
			try
			{
				// Waits at most one second for the shared socket lock. The socket is closed even
				// if the lock is not obtained or the wait is interrupted, and the finally block
				// unlocks only a lock actually held.
				ret = download.msocketLock.tryLock(1,TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			L_BluetoothLog.d("landiDownload","SetupConnectionThread--cancel()--get socketObjectLock");
			try
			{
				if(mmSocket != null)
				{
					mmSocket.close();
					// Clearing the field makes a second cancel do nothing.
					mmSocket = null;
				}
			}
			finally
			{
				if(ret)
				{
					download.msocketLock.unlock();
				}
			}
		}
		catch (IOException e) 
		{
			L_BluetoothLog.e("landiDownload","unable to close socket,socket during connection failure",e);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void run()
	{
		boolean connect = false;
		L_BluetoothLog.i("landiDownload","BEGIN ConnectThread ");
		try
		{
			// This is a blocking call and will only return on a
			// successful connection or an exception
			if(mmSocket ==  null)
			{
				L_BluetoothLog.e("landiDownload","mmSocket == null--1--");
			}
			else
			{
				// An interrupt during this delay is treated as a failed connection.
				Thread.sleep(3000);
				L_BluetoothLog.d("landiDownload","BEGIN mmSocket.connect()");
				mmSocket.connect();
				connect = true;
			}
		}
		catch(IOException e)
		{
			L_BluetoothLog.e("landiDownload","connect failed--1--IOException--message="+e.getMessage());
			connect = false;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			L_BluetoothLog.e("landiDownload","connect failed--1--InterruptedException");
			connect = false;
		}
		catch (IllegalArgumentException e)
		{
			connect = false;
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
			L_BluetoothLog.e("landiDownload","connect failed--2--NullPointerException");                          
			connect = false;
		}

		if(!connect)
		{
			L_BluetoothLog.e("landiDownload","connect failed");
			// The failure path acts on the owner's current setup-thread reference rather than on
			// this instance directly.
			if(download.mSetupConnectionThread != null)
				download.mSetupConnectionThread.cancel();

			download.mSetupConnectionThread = null;
			download.mSetupConnectionSuccess = false;

			download.mSetupConnectionCondition.open();
		}
		else
		{
			L_BluetoothLog.e("landiDownload","connect ok");
			//connected  successfully 
			download.mSetupConnectionSuccess = true;
			// The flag is written before the condition opens, so a waiter woken by open reads a
			// result that is already set.
			download.mSetupConnectionCondition.open();
		}
	}
}
