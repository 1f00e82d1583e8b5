package fr.pcsoft.wdjava.core.types;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variant: holds any value, or a JSON object or array whose members (any case) and elements
 * (from 1) read as variants; a missing one reads as an empty variant.
 */
public class WDVariant extends WDObjet
{
	/** A WDObjet, a JSONObject, a JSONArray, or null when empty. */
	private Object m_valeur;

	public WDVariant() {}

	/** A value read from JSON: its objects and arrays stay JSON, the rest become WL values. */
	public WDVariant(Object json)
	{
		// A JSON object or array is kept as is and its members are read on demand. JSON null
		// becomes NULL, not an empty variant.
		m_valeur = json instanceof JSONObject || json instanceof JSONArray ? json : json == JSONObject.NULL ? NULL : versWL(json);
	}

	/**
	 * Assigning another variant shares its content; for JSON it is the same object, not a copy.
	 */
	public void setValeur(WDObjet v) { m_valeur = v instanceof WDVariant ? ((WDVariant) v).m_valeur : v; }
	public void razVariable() { m_valeur = null; }

	public WDObjet get(WDObjet indice)
	{
		// WL index 1 is JSON position 0. opt returns null out of range, which reads as an empty
		// variant.
		if (m_valeur instanceof JSONArray) return new WDVariant(((JSONArray) m_valeur).opt(indice.getInt() - 1));
		if (!(m_valeur instanceof JSONObject)) return new WDVariant();
		JSONObject o = (JSONObject) m_valeur;
		// Keys are matched ignoring case by scanning them all. When several keys differ only in
		// case, the first one met wins.
		for (Iterator<String> it = o.keys(); it.hasNext(); )
		{
			String sCle = it.next();
			if (sCle.equalsIgnoreCase(indice.getString())) return new WDVariant(o.opt(sCle));
		}
		return new WDVariant();
	}

	private WDObjet valeur() { return m_valeur instanceof WDObjet ? (WDObjet) m_valeur : null; }

	/**
	 * Empty reads as "", JSON content as its JSON text, and anything else as the held value's
	 * text.
	 */
	public String getString() { return m_valeur == null ? "" : valeur() == null ? m_valeur.toString() : valeur().getString(); }
	public boolean isNumerique() { return valeur() != null && valeur().isNumerique(); }
	/**
	 * Empty or JSON content falls back to the WDObjet conversion.
	 */
	public double getDouble() { return valeur() != null ? valeur().getDouble() : super.getDouble(); }
	public long getLong() { return valeur() != null ? valeur().getLong() : super.getLong(); }
	public boolean getBoolean() { return valeur() != null ? valeur().getBoolean() : super.getBoolean(); }
	public byte[] getDonneeBinaire() { return valeur() != null ? valeur().getDonneeBinaire() : super.getDonneeBinaire(); }
}
