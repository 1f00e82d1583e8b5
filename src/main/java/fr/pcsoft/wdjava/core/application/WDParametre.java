package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** The parameters of the generated procedures as the procedure receives them. */
public final class WDParametre
{
	/**
	 * Parameter n: a LOCAL parameter (bLocal), or an argument that does not have the declared type
	 * nType (8 integer, 16 string, 30 buffer, 0 none), is a copy; otherwise the argument itself.
	 */
	public static WDObjet traiterParametre(WDObjet argument, int n, boolean bLocal, int nType)
	{
		// Only types 8, 16 and 30 get a copy of a fixed type here; 8 gives a WDEntier4.
		WDObjet copie = nType == 8 ? new WDEntier4() : nType == 16 ? new WDChaineU() : nType == 30 ? new WDBuffer() : null;
		// The exact class must match. A subclass counts as another type and is copied. The
		// argument itself lets the procedure's writes reach the caller.
		if (copie != null && !bLocal && copie.getClass() == argument.getClass()) return argument;
		if (copie == null)
		{
			if (!bLocal) return argument;
			try
			{
				// LOCAL without a declared type: a new object of the argument's class. Without a
				// public no-argument constructor, the argument itself is used.
				copie = argument.getClass().getConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				return argument;
			}
		}
		// The copy takes the argument's value through its own setValeur, so it is converted to the
		// copy's type.
		copie.setValeur(argument);
		return copie;
	}

	/** Parameter n, an object of the class classe: the object itself (fails on another class). */
	public static WDObjet traiterParametreClasse(WDObjet argument, int n, boolean bLocal, Class<?> classe, int nType)
	{
		argument.checkType(classe);
		return argument;
	}
}
