/*
 * 2-byte integer: borne casts to short, so 40000 wraps to -25536.
 */
package fr.pcsoft.wdjava.core.types;

/** 2-byte integer. */
public class WDEntier2 extends WDEntier8
{
	public WDEntier2() {}
	public WDEntier2(int n) { super(n); }

	protected long borne(long n) { return (short) n; }
}
