package fr.pcsoft.wdjava.ui.police;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** A font: its family is the file assets/fonts/NAME.ttf; a size below 0 is in points, above in pixels; style 1 bold, 2 italic. */
public class WDPolice
{
	private final String m_sNom;
	private final int m_nTaille, m_nStyle;
	/** The face, read from its asset once, on the first text it is applied to. */
	private Typeface m_typeface;

	public WDPolice(String sNom, int nTaille, int nStyle)
	{
		m_sNom = sNom;
		m_nTaille = nTaille;
		m_nStyle = nStyle;
	}

	/**
	 * Sets the family, style and size on the view; applying the same font again gives the same
	 * result.
	 */
	public void appliquer(TextView v)
	{
		// A single face a family: bold is drawn thicker.
		if (m_typeface == null) m_typeface = Typeface.create(Typeface.createFromAsset(v.getContext().getAssets(), "fonts/" + m_sNom + ".ttf"), m_nStyle & Typeface.ITALIC);
		// The face is read once per WDPolice, through the assets of the first view it is applied
		// to, and then reused for every later view.
		v.setTypeface(m_typeface);
		// The cached face carries only the italic bit, so bold (style bit 1) is drawn by the
		// paint, which lets one face serve both weights.
		v.getPaint().setFakeBoldText((m_nStyle & Typeface.BOLD) != 0);
		v.setIncludeFontPadding(false);
		// A negative size is taken in points and a positive one in pixels: -12 gives 12 pt and 12
		// gives 12 px.
		v.setTextSize(m_nTaille < 0 ? TypedValue.COMPLEX_UNIT_PT : TypedValue.COMPLEX_UNIT_PX, Math.abs(m_nTaille));
	}
}
