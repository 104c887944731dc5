/*
 * Opens a TLS client socket whose client keys and trust anchors both come from a single BKS
 * keystore, given as a hex string with its password. Each createSocket() call builds a fresh
 * SSLContext, connects to ip and port, sets the read timeout and completes the handshake before
 * returning. The caller therefore gets either a socket ready for I/O or an exception.
 */
package com.landicorp.mpos.network;

import com.landicorp.mpos.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketOperator extends AbstractSocketOperator {
	private String ip;
	private int port;
	private String certificate;
	private String password;
	private int timeout;
	public SSLSocketOperator(String ip,int port,String certificate,String password,int timeout){
		this.ip = ip;
		this.port = port;
		this.certificate = certificate;
		this.password = password;
		this.timeout = timeout;
	}
	private SSLContext createSSLContext() 
		      throws IOException, KeyManagementException, KeyStoreException, 
		      NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
	{
	     System.setProperty("javax.net.debug", "ssl,handshake");
	     SSLContext sslcontext = SSLContext.getInstance( "TLS" );		    
	    
	     KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance( "X509" );  
	     TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance( "X509" );
	         
	     KeyStore keyStore;
	     keyStore = KeyStore.getInstance( "BKS" );  
	     // The same store and password feed both the key manager and the trust manager. The
	     // server's chain must verify against entries in this store, and a wrong password makes
	     // load throw.
	     keyStore.load( new ByteArrayInputStream( ByteUtils.hexString2ByteArray(certificate)), password.toCharArray() );  
	     keyManagerFactory.init( keyStore, password.toCharArray() );  
	     trustManagerFactory.init( keyStore );  
	     // A null SecureRandom makes the context use the default randomness source.
	     sslcontext.init( keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null );			     
	     
	     return sslcontext;
		 
	}
	@Override
	public Socket createSocket() throws IOException,
			KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException,
			CertificateException {
		SSLSocket socket = (SSLSocket)
				createSSLContext().getSocketFactory().createSocket(ip, port);
		socket.setNeedClientAuth( false);    
		// The timeout is in milliseconds and applies to reads. A read that blocks longer throws
		// SocketTimeoutException, which SocketHandler reports as onReceiveFailed. Zero waits
		// forever.
		socket.setSoTimeout(timeout);
		// Handshaking here means certificate or protocol failures surface from createSocket(),
		// where SocketHandler turns them into onConnectFailed.
		socket.startHandshake();									
		return socket;
	}

}
