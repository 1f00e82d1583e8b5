package fr.pcsoft.wdjava.core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDVoid;

/**
 * Base of every WL value: simple values, class instances, arrays, file items and controls.
 * A subclass receives every assignment in setValeur(WDObjet) and gives its value through the
 * getters; the operators rest on both. Comparisons are numeric when both sides are numeric and
 * textual otherwise; opPlus concatenates when the left side is not numeric.
 */
public abstract class WDObjet
{
	/** The WL Null. */
	public static final WDObjet NULL = new WDVoid("Null");
	/** The ErreurDétectée variable: set by the calls that report their failure through it. */
	public static final WDObjet ErreurDetectee = new WDBooleen();

	/** A Java value as a WL value (int and long as integers, other numbers as reals, byte[] as a buffer). */
	public static WDObjet versWL(Object o)
	{
		// A WL value passes through as the same object, not a copy.
		if (o instanceof WDObjet) return (WDObjet) o;
		// All Java integer types widen to WDEntier8, so calcul keeps integer arithmetic for them.
		if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return new WDEntier8(((Number) o).longValue());
		// Other numbers, BigDecimal included, become doubles and keep only double precision.
		if (o instanceof Number) return new WDReel(((Number) o).doubleValue());
		if (o instanceof Boolean) return new WDBooleen((Boolean) o);
		if (o instanceof byte[]) return new WDBuffer((byte[]) o);
		// null gives NULL. Anything else gives its toString text.
		return o == null ? NULL : new WDChaine(o.toString());
	}

	/** A real in its WL text form: no trailing zeros, 15 significant digits. */
	public static String texte(double d)
	{
		// Whole values print without a decimal point: 3.0 gives "3". Beyond the long range the
		// BigDecimal path is taken: 1e20 gives "100000000000000000000". 0.1 gives "0.1" after
		// rounding to 15 digits.
		return d == (long) d ? Long.toString((long) d) : new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
	}

	protected RuntimeException erreur(String sQuoi)
	{
		return new UnsupportedOperationException(getClass().getSimpleName() + " : " + sQuoi);
	}

	/**
	 * The numeric and boolean getters below all rest on this, so a subclass gives at least
	 * getString.
	 */
	public String getString() { throw erreur("pas de valeur"); }
	public double getDouble()
	{
		// A comma is read as the decimal point: "3,5" gives 3.5. Text that does not parse gives 0.
		try { return Double.parseDouble(getString().trim().replace(',', '.')); }
		catch (NumberFormatException e) { return 0; }
	}
	public long getLong()
	{
		// "12.7" is no long, so it goes through getDouble and truncates toward zero: 12.
		try { return Long.parseLong(getString().trim()); }
		catch (NumberFormatException e) { return (long) getDouble(); }
	}
	/**
	 * The cast keeps the low 32 bits: 4294967297 gives 1.
	 */
	public int getInt() { return (int) getLong(); }
	/**
	 * valueOf uses the double's shortest text, so 0.1 stays 0.1.
	 */
	public BigDecimal getBigDecimal() { return BigDecimal.valueOf(getDouble()); }
	/**
	 * Any non-zero number is true. Text that does not parse counts as 0, so false.
	 */
	public boolean getBoolean() { return getDouble() != 0; }
	/** The value as bytes (text in UTF-8); a buffer gives its own bytes. */
	public byte[] getDonneeBinaire() { return getString().getBytes(StandardCharsets.UTF_8); }
	public boolean isNumerique() { return false; }

	/** Every assignment ends here, converted to this variable's type. */
	public void setValeur(WDObjet v) { throw erreur("affectation impossible"); }
	/**
	 * Java values are converted first, so setValeur(5) reaches setValeur(WDObjet) as an integer.
	 */
	public final void setValeur(Object v) { setValeur(versWL(v)); }
	/** VariableRAZ: back to the type's empty value. */
	public void razVariable() { setValeur(NULL); }
	/** The <- operator: only references accept it. */
	public void opPriseReference(WDObjet o) { throw erreur("prise de référence impossible"); }

	public WDObjet getProp(EWDPropriete p) { throw erreur("propriété " + p + " inconnue"); }
	public void setProp(EWDPropriete p, WDObjet v) { throw erreur("propriété " + p + " inconnue"); }
	public final void setProp(EWDPropriete p, Object v) { setProp(p, versWL(v)); }
	/**
	 * Read, add, write back. On text the value is appended, as opPlus does.
	 */
	public void opIncProp(EWDPropriete p, WDObjet v) { setProp(p, getProp(p).opPlus(v)); }

	/** An element of an array (from 1) or of a structured value. */
	public WDObjet get(WDObjet indice) { throw erreur("pas d'élément " + indice.getString()); }
	public final WDObjet get(Object indice) { return get(versWL(indice)); }
	/**
	 * Gives null, not an exception, when this is not of that class.
	 */
	public <T> T checkType(Class<T> classe) { return classe.isInstance(this) ? classe.cast(this) : null; }

	/** Below, equal to or above 0 as this value is below, equal to or above v. */
	public int compare(WDObjet v)
	{
		// Text order when either side is not numeric: "10" sorts before "9".
		if (!isNumerique() || !v.isNumerique()) return getString().compareTo(v.getString());
		// Two integers compare exactly as longs. Any other mix compares as doubles.
		return this instanceof WDEntier8 && v instanceof WDEntier8 ? Long.compare(getLong(), v.getLong()) : Double.compare(getDouble(), v.getDouble());
	}
	public boolean opEgal(Object v) { return compare(versWL(v)) == 0; }
	public boolean opDiff(Object v) { return compare(versWL(v)) != 0; }
	public boolean opInf(Object v) { return compare(versWL(v)) < 0; }
	public boolean opInfEgal(Object v) { return compare(versWL(v)) <= 0; }
	public boolean opSup(Object v) { return compare(versWL(v)) > 0; }
	public boolean opDans(WDObjet[] tab)
	{
		// Stops at the first equal element. An empty array gives false.
		for (WDObjet o : tab) if (opEgal(o)) return true;
		return false;
	}

	public WDObjet opPlus(Object o)
	{
		WDObjet v = versWL(o);
		if (v instanceof WDChaineOptionnelle && !isNumerique()) return new WDChaine(((WDChaineOptionnelle) v).apres(getString()));
		// A numeric left side adds even text on the right, giving a real: 1 + "2" gives 3.0.
		// Otherwise the texts are joined: "1" + 2 gives "12".
		return isNumerique() ? calcul(v, '+') : new WDChaine(getString() + v.getString());
	}
	public WDObjet opMoins(Object o) { return calcul(versWL(o), '-'); }
	public WDObjet opMult(Object o) { return calcul(versWL(o), '*'); }
	/** Division always gives a real. */
	public WDObjet opDiv(Object o) { return calcul(versWL(o), '/'); }
	public void opInc() { setValeur(opPlus(1)); }

	private WDObjet calcul(WDObjet v, char op)
	{
		// Integer results only when both sides are WDEntier8 and the operation is not a division.
		// Longs wrap around beyond their range.
		if (this instanceof WDEntier8 && v instanceof WDEntier8 && op != '/')
		{
			long a = getLong(), b = v.getLong();
			return new WDEntier8(op == '+' ? a + b : op == '-' ? a - b : a * b);
		}
		double a = getDouble(), b = v.getDouble();
		// 7 / 2 gives 3.5. Division by zero gives an infinity or NaN, never an exception.
		return new WDReel(op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : a / b);
	}
}
