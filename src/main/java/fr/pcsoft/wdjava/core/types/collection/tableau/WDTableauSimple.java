/*
 * One-dimension array whose elements the allocator creates, read by an index from 1. The
 * constructor fills it with as many elements as the first dimension gives. get checks the index
 * through getPosition and returns the element itself, so the caller changes it in place.
 * razVariable empties the list, and PROP_OCCURRENCE gives its size.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** One-dimension array, indices from 1; its allocator creates the elements. */
public class WDTableauSimple extends WDObjet
{
	public final ArrayList<WDObjet> m_tabElements = new ArrayList<>();
	private final IWDAllocateur m_allocateur;

	public WDTableauSimple(int nNbDimensions, int[] tabDimensions, int nOptions, IWDAllocateur allocateur)
	{
		m_allocateur = allocateur;
		for (int i = 0; i < tabDimensions[0]; i++) m_tabElements.add(creerElement());
	}

	public WDObjet creerElement() { return m_allocateur.creerInstance(); }

	/** The position (from 0) of WL index nIndice (from 1); an index outside the array is an error. */
	public int getPosition(WDObjet indice)
	{
		int n = indice.getInt();
		// For 3 elements, indices 1 to 3 give positions 0 to 2, while 0 or 4 throws
		// IndexOutOfBoundsException.
		if (n < 1 || n > m_tabElements.size()) throw new IndexOutOfBoundsException("Indice " + n + " hors du tableau de " + m_tabElements.size() + " éléments");
		return n - 1;
	}

	public WDObjet get(WDObjet indice) { return m_tabElements.get(getPosition(indice)); }
	/**
	 * Leaves 0 elements, so any index then fails the bounds check.
	 */
	public void razVariable() { m_tabElements.clear(); }

	public WDObjet getProp(EWDPropriete p)
	{
		return p == EWDPropriete.PROP_OCCURRENCE ? new WDEntier4(m_tabElements.size()) : super.getProp(p);
	}
}
