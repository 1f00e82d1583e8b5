/*
 * 4-byte integer: construction, assignment and increment pass the value through borne's int cast.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** 4-byte integer. */
public class WDEntier4 extends WDEntier8
{
	public WDEntier4() {}
	public WDEntier4(int n) { super(n); }
	public WDEntier4(WDObjet v) { setValeur(v); }

	/**
	 * A value past the int range wraps, so 2147483648 becomes -2147483648.
	 */
	protected long borne(long n) { return (int) n; }
}
