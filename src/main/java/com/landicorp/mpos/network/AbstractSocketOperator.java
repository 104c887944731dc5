/*
 * Runs one socket connection on its own background HandlerThread and reports each outcome to a
 * listener on the main thread. Subclasses supply createSocket(). connect() starts a thread and a
 * SocketHandler that calls it, and recv(), send() and disconnect() queue work on that handler, so
 * connect() must come first. The package-private fields are state that SocketHandler reads and
 * updates.
 */
package com.landicorp.mpos.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public abstract class AbstractSocketOperator {
	public abstract Socket createSocket() throws IOException,
			KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException,
			CertificateException;
	private static final String DEBUG_TAG = "AbstracSocket";	

	/**
	 * Set true by the handler thread only after the socket and both streams are open. connect()
	 * and disconnect() read it to decide whether an old connection needs closing.
	 */
	boolean mSocketConnected = false;
	ISocketOperatorListener mListener;
	
	SocketHandler mSocketHandler;	
	HandlerThread mSocketHandlerThread;		

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread.
	 */
	Handler mUIHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * If already connected, this first queues a disconnect on the old handler, which closes its
	 * socket and quits its own looper, then starts a fresh thread for the new connection.
	 */
	public synchronized void connect(){	
		if(mSocketConnected == true){
			mSocketHandler.disconnect();
			mSocketHandler = null;			
			mSocketHandlerThread = null;					
		}		
		mSocketHandlerThread = new HandlerThread("SocketOperator");
		mSocketHandlerThread.start();		
		mSocketHandler = new SocketHandler(this,mSocketHandlerThread.getLooper());
		mSocketHandler.connect();		
	}
	

	public synchronized void disconnect(){
		if(mSocketConnected == true){
			mSocketHandler.disconnect();
		}
	}
	/**
	 * Needs a prior connect(). mSocketHandler is null until then and again after a disconnect
	 * completes, so these calls would throw NullPointerException.
	 */
	public synchronized void recv(){
		mSocketHandler.recv();
	}
	public synchronized void send(byte[] data){
		mSocketHandler.send(data);
	}
	
	public void setSocketOperatorListener(ISocketOperatorListener listener){
		mListener = listener;
	}
}
