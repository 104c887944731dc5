package com.landicorp.mpos.reader;

/**
 * Called when a card is detected during a waiting-card operation. The cardType tells which
 * interface it used.
 */
public interface BasicReaderListeners$WaitingCardListener extends OnErrorListener {
	public void onWaitingCardSucc(BasicReaderListeners$CardType cardType);
}
