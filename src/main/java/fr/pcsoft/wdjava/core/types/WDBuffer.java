/*
 * Keeps a byte array as given; assignment takes the source's binary form.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/** Buffer: bytes, read as UTF-8 text where text is asked. */
public class WDBuffer extends WDObjet
{
	private byte[] m_tabOctets = new byte[0];

	public WDBuffer() {}
	public WDBuffer(byte[] tab) { m_tabOctets = tab; }

	public void setValeur(WDObjet v) { m_tabOctets = v.getDonneeBinaire(); }
	public byte[] getDonneeBinaire() { return m_tabOctets; }
	/**
	 * Text decodes the bytes as UTF-8, where invalid sequences become the replacement character,
	 * so the text may not convert back to the same bytes.
	 */
	public String getString() { return new String(m_tabOctets, StandardCharsets.UTF_8); }
}
