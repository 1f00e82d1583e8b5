package fr.pcsoft.wdjava.core.types;

/** Date in its runtime text form "YYYYMMDD"; a date-time assigned to it keeps its date. */
public class WDDate extends WDChaine
{
	public WDDate() {}
	public WDDate(String s) { super(s); }

	/**
	 * A 17-digit date-time keeps its first 8 digits (YYYYMMDD). Shorter text is kept as is.
	 */
	protected String normalise(String s) { return s.length() > 8 ? s.substring(0, 8) : s; }
}
