package fr.pcsoft.wdjava.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.core.utils.HexUtils;

/** The WL functions of the character strings; positions count from 1. */
public final class WDAPIChaine
{
	/**
	 * \d+ takes every digit, so %10 is parameter 10, not %1 followed by "0".
	 */
	private static final Pattern PARAMETRE = Pattern.compile("%(\\d+)");

	/** ChaîneConstruit: the text with %1, %2... replaced by the parameters (a %n without its parameter stays). */
	public static WDObjet chaineConstruit(WDObjet format, WDObjet... tabParametres)
	{
		Matcher m = PARAMETRE.matcher(format.getString());
		StringBuffer s = new StringBuffer();
		while (m.find())
		{
			int n = Integer.parseInt(m.group(1));
			// quoteReplacement keeps $ and \ in a parameter literal. For example, "%1 de %3" with
			// "A" and "B" gives "A de %3".
			m.appendReplacement(s, Matcher.quoteReplacement(n >= 1 && n <= tabParametres.length ? tabParametres[n - 1].getString() : m.group()));
		}
		return new WDChaineU(m.appendTail(s).toString());
	}

	/** Taille: the number of characters of a text, of bytes of a buffer. */
	public static WDObjet taille(WDObjet s)
	{
		// String.length counts UTF-16 units, so a character outside the BMP counts as 2.
		return new WDEntier4(s instanceof WDBuffer ? s.getDonneeBinaire().length : s.getString().length());
	}

	/** Milieu: nLongueur characters from position nDebut (fewer at the end of the text). */
	public static WDObjet milieu(WDObjet s, int nDebut, int nLongueur)
	{
		String t = s.getString();
		// The start is clamped into the text and a negative length gives "". For example,
		// milieu("abcdef", 0, 3) gives "abc" and milieu("abcdef", 5, 10) gives "ef".
		int a = Math.min(Math.max(nDebut - 1, 0), t.length());
		return new WDChaineU(t.substring(a, Math.min(a + Math.max(nLongueur, 0), t.length())));
	}

	/** Caract: the character of that code. */
	public static WDObjet caract(int nCode) { return new WDChaineU(new String(Character.toChars(nCode))); }

	/** Asc: the code of the first character, 0 for an empty text. */
	public static WDObjet asc(WDObjet s)
	{
		String t = s.getString();
		return new WDEntier4(t.isEmpty() ? 0 : t.codePointAt(0));
	}

	/** Val: the number that the text starts with (0 if none). */
	public static WDObjet val(WDObjet s)
	{
		// " 12,5kg" gives the real 12.5 and "-7x" gives the integer -7. "+", "." or "abc" have no
		// digit and give 0. More digits than a long holds throw NumberFormatException.
		Matcher m = Pattern.compile("^[+-]?\\d*([.,]\\d*)?").matcher(s.getString().trim());
		m.find();
		String t = m.group().replace(',', '.');
		if (!t.matches(".*\\d.*")) return new WDEntier8(0);
		return m.group(1) == null ? new WDEntier8(Long.parseLong(t)) : new WDReel(Double.parseDouble(t));
	}

	/** Val in a base: "X" reads the hexadecimal digits that the text starts with (0 if none). */
	public static WDObjet val(WDObjet s, WDObjet base)
	{
		if (!base.getString().equalsIgnoreCase("X")) return val(s);
		Matcher m = Pattern.compile("^[0-9A-Fa-f]+").matcher(s.getString().trim());
		return new WDEntier8(m.find() ? HexUtils.parseHex(m.group()) : 0);
	}

	/** Remplace: every occurrence of sAncien replaced by sNouveau. */
	public static WDObjet remplace(WDObjet s, WDObjet sAncien, WDObjet sNouveau)
	{
		return new WDChaineU(ByteUtils.replace(s.getString(), sAncien.getString(), sNouveau.getString()));
	}

	/** ExtraitChaîne: the piece n of the text cut at each separator; empty past the last piece. */
	public static WDObjet extraitChaine(WDObjet s, int n, WDObjet sSeparateur)
	{
		// The limit -1 keeps trailing empty pieces: "a;b;" has 3 pieces, the third being "".
		// Pattern.quote makes a separator such as "." or "|" literal.
		String[] tab = s.getString().split(Pattern.quote(sSeparateur.getString()), -1);
		return new WDChaineU(n >= 1 && n <= tab.length ? tab[n - 1] : "");
	}
}
