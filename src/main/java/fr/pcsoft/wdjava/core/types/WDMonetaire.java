/*
 * Currency value, rounded to 6 decimals on construction and on assignment.
 */
package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Currency: a real kept to 6 decimals. */
public class WDMonetaire extends WDReel
{
	public WDMonetaire() {}
	public WDMonetaire(double d) { super(d); }

	/**
	 * Rounds half up on the double's decimal text, so 0.1234565 becomes 0.123457.
	 */
	protected double arrondi(double d) { return BigDecimal.valueOf(d).setScale(6, RoundingMode.HALF_UP).doubleValue(); }
}
