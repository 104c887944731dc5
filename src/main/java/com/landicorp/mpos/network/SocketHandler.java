/*
 * Runs all socket work for one AbstractSocketOperator on a single looper thread. The public
 * methods only enqueue messages, and handleMessage runs connect, send, receive and disconnect one
 * at a time in queue order. A send or recv queued right after connect therefore waits until the
 * connection attempt finishes. The socket and its streams belong to this handler and are used only
 * on its thread, and every result is posted to the operator's main-thread handler for the
 * listener.
 */
package com.landicorp.mpos.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class SocketHandler extends Handler {
	final AbstractSocketOperator operator;
	
	private final int SOCKET_CONNECT = 1;
	private final int SOCKET_SEND = 2;
	private final int SOCKET_RECV = 3;
	private final int SOCKET_DISCONNECT = 4;
	
	private Socket mSocket;

	private InputStream mInputStream;
	private OutputStream mOutputStream;	
	
	public SocketHandler(AbstractSocketOperator operator, Looper looper){
		super(looper);
		this.operator = operator;
	}
	
	public void connect(){
		Message msg = Message.obtain();
		msg.what = SOCKET_CONNECT;
		this.sendMessage(msg);
	}

	public void disconnect(){
		Message msg = Message.obtain();
		msg.what = SOCKET_DISCONNECT;
		this.sendMessage(msg);
	}	
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case SOCKET_CONNECT:	
			
			try {
				// This may block for the TCP connect and TLS handshake, and queued messages wait
				// behind it.
				mSocket = operator.createSocket();
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();									
				operator.mSocketConnected = true;
				operator.mUIHandler.post(new Runnable(){					
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onConnected();
					}					
				});				
			}catch(IOException e){	
				// Both catch branches do the same thing: any failure clears the connected flag and
				// reports onConnectFailed.
				operator.mSocketConnected = false;
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onConnectFailed();
					}					
				});				

			}catch(Exception e){	
				operator.mSocketConnected = false;
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onConnectFailed();
					}					
				});				

			}
			
			
			break;
		case SOCKET_DISCONNECT:
			try{
				mInputStream.close();
				mOutputStream.close();
				mSocket.close();
				
				// Quitting the looper ends this thread. Messages still queued are dropped, which
				// is why operator.connect() starts a new thread every time.
				getLooper().quit();
				// Holding the operator lock keeps this check-and-clear from interleaving with
				// connect() or disconnect() on another thread.
				synchronized(operator){
					// Replaced by connect(): only the old socket is closed, the new connection keeps its state.
					if(operator.mSocketHandler != this)
						break;
					operator.mSocketConnected = false;
					operator.mSocketHandler = null;
					operator.mListener = null;
					operator.mSocketHandlerThread = null;
				}
				
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onDisconnected();																		
					}					
				});							
			}catch(IOException e){
				// A failed close only clears the flag; no listener callback is posted.
				operator.mSocketConnected = false;
			}
			break;					
		
		case SOCKET_SEND:			
			try {
				final byte[] data = (byte[])msg.obj;
				// The whole array is written, then flushed so it goes out now. onSent receives the
				// same array reference.
				mOutputStream.write(data);
				mOutputStream.flush();
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onSent(data);
					}
				});
				
			}catch (IOException e) {
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onSendFailed();
					}
				});				
			}		
			
			break;
		case SOCKET_RECV:
			try{
				// Each packet starts with a two-byte big-endian length prefix
				byte[] lengthbuffer = new byte[2];
				readFully(lengthbuffer,2);					
				// For example, bytes 0x01 0x2C give 1*256+44 = 300, so lengths range from 0 to
				// 65535.
				int length = (((int)lengthbuffer[0]) & 0xFF) * 0x100 + (((int)lengthbuffer[1]) & 0xFF);	
				byte[] buffer = new byte[length];
				// A zero-length packet skips the read, and the delivered data is just the two
				// prefix bytes.
				if(length != 0)
					readFully(buffer,length);
				// The delivered array keeps the prefix, so a 300-byte body arrives as 302 bytes.
				int datablocklength = 2 + length;
				final byte[] data = new byte[datablocklength];
				System.arraycopy(lengthbuffer, 0, data, 0, lengthbuffer.length);
				System.arraycopy(buffer, 0, data, 2, buffer.length);
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onReceived(data);
					}
				});											
			}catch (Exception e) {
				// Any exception lands here, including EOF, a read timeout, or one partway through
				// the body. Bytes already consumed are lost, so the stream can be left mid-packet.
				operator.mUIHandler.post(new Runnable(){
					public void run() {
						if(operator.mListener != null)
							operator.mListener.onReceiveFailed();
					}
				});	
			}						
			break;
		default:
			break;
		}		
	}

	// Reads until the buffer holds length bytes; throws EOFException if the stream ends first
	private void readFully(byte[] buffer, int length) throws IOException {
		int offset = 0;
		while(offset < length){
			// read may return fewer bytes than requested, so the loop advances offset until the
			// buffer is full.
			int count = mInputStream.read(buffer, offset, length - offset);
			if(count < 0)
				throw new EOFException();
			offset += count;
		}
	}

	/**
	 * Each call reads exactly one length-prefixed packet, so the caller issues recv() again for
	 * the next one.
	 */
	public void recv(){
		Message msg = Message.obtain();
		msg.what = SOCKET_RECV;
		this.sendMessage(msg);
	}
	public void send(byte[] data){
		Message msg = Message.obtain();
		msg.what = SOCKET_SEND;				
		// The array is passed by reference and is written later on the handler thread.
		msg.obj = data;
		this.sendMessage(msg);
	}		
	
}
