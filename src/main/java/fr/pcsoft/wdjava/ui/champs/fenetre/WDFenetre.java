package fr.pcsoft.wdjava.ui.champs.fenetre;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDConteneur;

/**
 * A window: its controls in one view, shown over the windows already open in the activity. Its
 * caption is the activity's title while it is on top.
 */
public abstract class WDFenetre extends WDChamp implements OpenWindow
{
	private final ArrayList<WDChamp> m_tabChamps = new ArrayList<>();
	private int m_nCouleurFond = -1;

	/** Creates the controls, before initialiserObjet sets them up. */
	protected void creerChamps() {}

	@Override
	public void initialiserObjet()
	{
		// Cleared first, so running initialiserObjet again does not add the controls twice.
		m_tabChamps.clear();
		creerChamps();
	}

	/** The global declarations, with the window's parameters. */
	public void declarerGlobale(WDObjet[] tabParam) {}
	public void ajouter(String sNom, WDChamp champ)
	{
		// The control is given its window before any view exists.
		champ.m_fenetre = this;
		m_tabChamps.add(champ);
	}
	public void setCouleurFond(int n) { m_nCouleurFond = n; }
	/** True when the sizes are in logical units; either way WDConteneur scales them to the screen's density. */
	public boolean isUniteAffichageLogique() { return false; }
	// The brackets of a local procedure; this runtime keeps no call stack.
	protected void initExecProcLocale(String sNom) {}
	protected void finExecProcLocale() {}
	/** Standby on: the screen may go to sleep while the window shows; off: the window keeps it on. */
	@Override
	public void setVeilleActive(boolean b) { if (m_vue != null) m_vue.setKeepScreenOn(!b); }
	/** The window is on top again: a window opened over it was closed. */
	public void priseFocus() {}

	@Override
	protected View creerVueChamp(Context c)
	{
		WDConteneur v = new WDConteneur(c, m_tabRect);
		for (WDChamp champ : m_tabChamps) v.ajouter(champ, c);
		// The default of -1 has a high byte, so the background is transparent.
		v.setBackgroundColor(WDCadre.couleur(m_nCouleurFond));
		// The touches stay in the window: none reaches a window below.
		v.setClickable(true);
		return v;
	}

	/** Init of the controls, then of the window. */
	@Override
	public void lancerInit()
	{
		// The controls run their init first, in the order they were added, and the window's own
		// init runs last.
		for (WDChamp champ : m_tabChamps) champ.lancerInit();
		super.lancerInit();
	}

	/** Opens the window over the current one: declarations, view, then init. */
	public void ouvrir()
	{
		Activity a = ActivityTracker.getCurrentActivity();
		// The controls are created anew each time the window opens.
		initialiserObjet();
		declarerGlobale(null);
		((ViewGroup) a.findViewById(android.R.id.content)).addView(creerVue(a));
		// Set after the view is added, replacing the title of the window underneath.
		a.setTitle(m_sLibelle);
		// Init runs last, so its code can reach the views.
		lancerInit();
	}

	/** Closes the window; the one below it takes the focus. */
	public void fermer()
	{
		// m_vue must be in a parent, so fermer needs ouvrir to have run first.
		ViewGroup racine = (ViewGroup) m_vue.getParent();
		racine.removeView(m_vue);
		// When the last window has closed, there is no title or focus to hand on.
		if (racine.getChildCount() == 0) return;
		// The top child left is the window now on top, and creerVue put its WDFenetre in the tag.
		// Any other kind of view there makes this cast throw.
		WDFenetre f = (WDFenetre) racine.getChildAt(racine.getChildCount() - 1).getTag();
		ActivityTracker.getCurrentActivity().setTitle(f.m_sLibelle);
		WDContexte.executer(f, f::priseFocus);
	}
}
