package fr.pcsoft.wdjava.api;

import java.util.Comparator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/** The WL array functions (TableauAjoute, TableauCherche, ...). */
public final class WDAPITableau
{
	private static WDTableauSimple tableau(WDObjet tab) { return tab.checkType(WDTableauSimple.class); }

	/** The element itself, or its member sMembre (any case, accents ignored) when one is named. */
	private static WDObjet valeur(WDObjet element, String sMembre)
	{
		if (sMembre == null) return element;
		WDObjet membre = element.checkType(WDClasse.class).getMembre(sMembre);
		// An unknown member name fails the whole search or sort. It is never skipped or taken as
		// equal.
		if (membre == null) throw new IllegalArgumentException("Membre inconnu : " + sMembre);
		return membre;
	}

	/** Adds a new element and returns its index. */
	public static WDObjet tableauAjoute(WDObjet tab) { return tableauAjoute(tab, null); }

	/** Adds a copy of valeur and returns its index. */
	public static WDObjet tableauAjoute(WDObjet tab, WDObjet valeur)
	{
		WDTableauSimple t = tableau(tab);
		WDObjet element = t.creerElement();
		if (valeur != null) element.setValeur(valeur);
		t.m_tabElements.add(element);
		// The size is the new element's index counted from 1: adding to 3 elements gives 4.
		return new WDEntier4(t.m_tabElements.size());
	}

	public static void tableauSupprime(WDObjet tab, WDObjet indice)
	{
		WDTableauSimple t = tableau(tab);
		t.m_tabElements.remove(t.getPosition(indice));
	}

	public static void tableauSupprimeTout(WDObjet tab) { tableau(tab).m_tabElements.clear(); }

	/**
	 * Index of the first element equal to the last parameter, compared on the member the first one
	 * names when there are two; -1 when none is.
	 */
	public static WDObjet tableauCherche(WDObjet tab, int nMode, WDObjet[] tabParams)
	{
		// With one parameter, whole elements are compared. With more, the first names the member
		// and the last is the searched value.
		String sMembre = tabParams.length > 1 ? tabParams[0].getString() : null;
		WDObjet cherche = tabParams[tabParams.length - 1];
		WDTableauSimple t = tableau(tab);
		for (int i = 0; i < t.m_tabElements.size(); i++)
			if (valeur(t.m_tabElements.get(i), sMembre).opEgal(cherche)) return new WDEntier4(i + 1);
		// Also given for an empty array.
		return new WDEntier4(-1);
	}

	/** Stable sort on the member named by critere; a leading "-" sorts in descending order. */
	public static void tableauTrie(WDObjet tab, int nMode, WDObjet critere)
	{
		String s = critere.getString().trim();
		// Only one leading sign is removed: "+Nom" and "Nom" sort ascending, "-Nom" descending.
		String sMembre = s.replaceFirst("^[-+]", "");
		Comparator<WDObjet> ordre = (a, b) -> valeur(a, sMembre).compare(valeur(b, sMembre));
		// List.sort is stable, and the reversed comparator still gives 0 for equal elements, so
		// these keep their order in both directions.
		tableau(tab).m_tabElements.sort(s.startsWith("-") ? ordre.reversed() : ordre);
	}
}
