/*
 * Pairs the start-trade option with its DOL bytes, both null until their setters are called.
 */
package com.landicorp.mpos.reader.model;

public class MPosQpbocStartTradeResult {
	private QpbocStartTradeOption option = null;
	private byte[] dol = null;

	public byte[] getDol() {
		return dol;
	}

	public QpbocStartTradeOption getOption() {
		return option;
	}

	public void setDol(byte[] dol) {
		this.dol = dol;
	}

	public void setOption(QpbocStartTradeOption option) {
		this.option = option;
	}

}
