/*
 * Unicode string that keeps text exactly as given, with WDChaine's normalise left unchanged.
 */
package fr.pcsoft.wdjava.core.types;

/** Unicode string. */
public class WDChaineU extends WDChaine
{
	public WDChaineU() {}
	public WDChaineU(String s) { super(s); }
}
