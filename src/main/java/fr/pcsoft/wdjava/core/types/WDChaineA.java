/*
 * An ANSI string that WDChaine normalises on construction and on assignment.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;

/** ANSI string: a character outside Windows-1252 becomes '?'. */
public class WDChaineA extends WDChaine
{
	private static final Charset ANSI = Charset.forName("windows-1252");

	public WDChaineA() {}
	public WDChaineA(String s) { super(s); }

	/**
	 * Encoding and then decoding replaces each character Windows-1252 cannot hold, so "€1 ☺"
	 * becomes "€1 ?".
	 */
	protected String normalise(String s) { return new String(s.getBytes(ANSI), ANSI); }
}
