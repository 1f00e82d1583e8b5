/*
 * Lays out the switch's check boxes as a grid inside its main rectangle and packs their checked
 * states into one integer. afficher spreads the bits of m_valeur over the options, and getValeur
 * rebuilds the integer from them. ajouterOption, then positionnerOptions, must run before
 * creerVueChamp, because each option is placed at the rectangle set then.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDConteneur;

/**
 * A switch: options in columns, each checked or not. Its value has bit i-1 set when option i is
 * checked; option i is get(i). A person's change runs modification.
 */
public class WDInterrupteur extends WDChamp
{
	private final ArrayList<WDCaseACocherNatif> m_tabOptions = new ArrayList<>();
	private int m_nColonnes = 1;
	private boolean m_bEcouteModification;
	// Held only.
	private String m_sImageCoche;
	private boolean[] m_tabParamOptions;

	public void initialiserSousObjets() {}
	public void ajouterOption(WDCaseACocherNatif option)
	{
		option.initialiserObjet();
		m_tabOptions.add(option);
	}
	/** nColonnes: how many options side by side. */
	public void setParamOptions(boolean a, int nColonnes, boolean b, boolean c, boolean d)
	{
		m_nColonnes = nColonnes;
		m_tabParamOptions = new boolean[] {a, b, c, d};
	}
	public void setImageCoche(String sImage, int n) { m_sImageCoche = sImage; }

	/** Shares the main rectangle between the options: m_nColonnes a row, all of one size. */
	public void positionnerOptions()
	{
		// With 5 options, 2 columns and a 200 x 90 rectangle, there are (5+1)/2 = 3 rows, l = 100
		// and h = 30. Option index 4 lands in column 0, row 2, at y + 60.
		int n = m_tabOptions.size(), nLignes = (n + m_nColonnes - 1) / m_nColonnes, l = m_tabRectCompPrincipal[2] / m_nColonnes, h = m_tabRectCompPrincipal[3] / nLignes;
		for (int i = 0; i < n; i++)
		{
			m_tabOptions.get(i).setPositionInitiale(m_tabRectCompPrincipal[0] + i % m_nColonnes * l, m_tabRectCompPrincipal[1] + i / m_nColonnes * h);
			m_tabOptions.get(i).setTailleInitiale(l, h);
		}
	}

	public void activerEcouteurModification() { m_bEcouteModification = true; }
	public void modification() {}

	@Override
	public WDObjet get(WDObjet indice) { return m_tabOptions.get(indice.getInt() - 1); }

	@Override
	protected View creerVueChamp(Context c)
	{
		WDConteneur v = new WDConteneur(c, m_tabRect);
		for (WDCaseACocherNatif option : m_tabOptions)
		{
			v.ajouter(option, c);
			// The container, not the clicked box, is passed on, so in a repeated zone the switch's
			// row is selected.
			if (m_bEcouteModification) v.getChildAt(v.getChildCount() - 1).setOnClickListener(x -> evenement(v, this::modification));
		}
		return v;
	}
	@Override
	public void setVue(View v)
	{
		super.setVue(v);
		// Children were added in the order of m_tabOptions, so child i is option i.
		for (int i = 0; i < m_tabOptions.size(); i++) m_tabOptions.get(i).setVue(((ViewGroup) v).getChildAt(i));
	}
	@Override
	protected void afficher()
	{
		// Bit i checks option i+1; for example, value 5 (binary 101) checks options 1 and 3.
		for (int i = 0; i < m_tabOptions.size(); i++) m_tabOptions.get(i).setValeur(new WDBooleen((m_valeur.getLong() >> i & 1) != 0));
	}
	@Override
	public WDObjet getValeur()
	{
		long n = 0;
		// Once views exist, each option reads its live check box; options 2 and 3 checked give 6.
		for (int i = 0; i < m_tabOptions.size(); i++) n |= m_tabOptions.get(i).getBoolean() ? 1L << i : 0;
		return new WDEntier8(n);
	}
}
