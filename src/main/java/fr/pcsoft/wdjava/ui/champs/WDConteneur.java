package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view of a window, of a row or of a control made of parts: each part sits at the rectangle
 * it was given for the container's initial size, moved or stretched as its anchoring says by as
 * much as the container is now larger or smaller.
 */
public class WDConteneur extends ViewGroup
{
	private static class Place extends ViewGroup.LayoutParams
	{
		final int[] m_tabRect;
		final int m_nAncrage;
		/**
		 * super(0, 0): the sizes come from the rectangle, never from these values.
		 */
		Place(int[] tabRect, int nAncrage) { super(0, 0); m_tabRect = tabRect; m_nAncrage = nAncrage; }
	}

	private final int[] m_tabTaille;
	private final float m_fEchelle;

	/**
	 * tabRect: the initial rectangle of the container (its size in [2] and [3]). The rectangles are
	 * pixels of a 160-dpi screen, scaled to the screen's density as the fonts' points are.
	 */
	public WDConteneur(Context c, int[] tabRect)
	{
		super(c);
		m_tabTaille = tabRect;
		// density is 1.0 at 160 dpi. Example: a rectangle 100 wide is 200 pixels at 320 dpi.
		m_fEchelle = c.getResources().getDisplayMetrics().density;
	}

	public void ajouter(View v, int[] tabRect, int nAncrage) { addView(v, new Place(tabRect, nAncrage)); }
	public void ajouter(WDChamp champ, Context c) { ajouter(champ.creerVue(c), champ.m_tabRect, champ.m_nAncrage); }

	private int taille(int nMesure, int i)
	{
		// With no size imposed, the container takes its initial size, scaled. Otherwise it takes
		// the size the parent gives, whether exact or an upper limit.
		return MeasureSpec.getMode(nMesure) == MeasureSpec.UNSPECIFIED ? Math.round(m_tabTaille[i] * m_fEchelle) : MeasureSpec.getSize(nMesure);
	}

	@Override
	protected void onMeasure(int nLargeur, int nHauteur)
	{
		int l = taille(nLargeur, 2), h = taille(nHauteur, 3);
		setMeasuredDimension(l, h);
		for (int i = 0; i < getChildCount(); i++)
		{
			int[] r = rect(getChildAt(i), l, h);
			// Each part is measured at exactly its rectangle, so whatever size it would like is
			// ignored.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r[2] - r[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(r[3] - r[1], MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean bChange, int g, int t, int d, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			// The rectangles are worked out again from the size given here, so parts fit even when
			// the layout size differs from the measured one.
			int[] r = rect(getChildAt(i), d - g, b - t);
			getChildAt(i).layout(r[0], r[1], r[2], r[3]);
		}
	}

	/** Left, top, right, bottom of a part once the container is l x h. */
	private int[] rect(View v, int l, int h)
	{
		Place p = (Place) v.getLayoutParams();
		// Example: an initial width of 200 at density 2 is 400 px. At l = 500, dl = 100: a part
		// with bit 4 moves right by 100, and one with bit 8 grows by 100.
		int dl = l - Math.round(m_tabTaille[2] * m_fEchelle), dh = h - Math.round(m_tabTaille[3] * m_fEchelle), a = p.m_nAncrage;
		int x = Math.round(p.m_tabRect[0] * m_fEchelle) + ((a & 4) != 0 ? dl : 0), y = Math.round(p.m_tabRect[1] * m_fEchelle) + ((a & 1) != 0 ? dh : 0);
		// A width or height never goes below 0 when the container shrinks; the position is not
		// clamped.
		return new int[] {x, y, x + Math.max(0, Math.round(p.m_tabRect[2] * m_fEchelle) + ((a & 8) != 0 ? dl : 0)),
			y + Math.max(0, Math.round(p.m_tabRect[3] * m_fEchelle) + ((a & 2) != 0 ? dh : 0))};
	}
}
