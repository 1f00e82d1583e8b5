package fr.pcsoft.wdjava.api;

import java.util.Random;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** Miscellaneous WL functions. */
public final class WDAPIDiversSTD
{
	private static final Random s_hasard = new Random();

	/** A random integer from nMin to nMax, both included. */
	public static WDObjet hasard(int nMin, int nMax)
	{
		int a = Math.min(nMin, nMax), b = Math.max(nMin, nMax);
		return new WDEntier4(a + s_hasard.nextInt(b - a + 1));
	}

	/** Reseeds the random generator from the clock. */
	public static void initHasard() { s_hasard.setSeed(System.nanoTime()); }
}
