/*
 * Image control whose value holds encoded picture bytes, which BitmapFactory decodes each time the
 * picture is shown or a painter is asked for. creerVueChamp makes the ImageView and afficher fills
 * it. The other settings are only stored.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.dessin.DrawingComponent;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/** An image: its value is the picture's bytes, shown whole in the control. */
public class WDChampImage extends WDChamp implements DrawingComponent
{
	// Held only.
	private int[] m_tabParamImage, m_tabParamAnimation;
	private int m_nTransparence, m_nSymetrie;
	private boolean m_bZoneClicage, m_bMultitouch, m_bTacheDeFond, m_bOrientationExif, m_bAnimationInitiale;

	/**
	 * Packs the mode, two numbers and the flag into one array, with the flag as 1 or 0 at index 2.
	 */
	public void setParamImage(int nMode, int a, boolean b, int c) { m_tabParamImage = new int[] {nMode, a, b ? 1 : 0, c}; }
	public void setTransparence(int n) { m_nTransparence = n; }
	public void setSymetrie(int n) { m_nSymetrie = n; }
	public void setZoneClicage(boolean b) { m_bZoneClicage = b; }
	public void setPCodeMultitouch(boolean b) { m_bMultitouch = b; }
	public void setChargementEnTacheDeFond(boolean b) { m_bTacheDeFond = b; }
	public void setOrientationExif(boolean b) { m_bOrientationExif = b; }
	public void setParamAnimation(int a, int b, boolean c, int d, boolean e, boolean f) { m_tabParamAnimation = new int[] {a, b, c ? 1 : 0, d, e ? 1 : 0, f ? 1 : 0}; }
	public void setAnimationInitiale(boolean b) { m_bAnimationInitiale = b; }

	/** The painter of the picture shown (of none when the control is empty). */
	@Override
	public ImagePainter getImagePeintre(int nMode, boolean bCreer)
	{
		// nMode and bCreer do not change the result, and each call decodes a new bitmap from the
		// current value. Empty bytes, and bytes that BitmapFactory cannot decode, give a painter
		// with no bitmap, whose save then throws DrawingException.
		byte[] tab = m_valeur.getDonneeBinaire();
		return new ImagePainter(tab.length == 0 ? null : BitmapFactory.decodeByteArray(tab, 0, tab.length));
	}

	@Override
	protected View creerVueChamp(Context c)
	{
		ImageView v = new ImageView(c);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return v;
	}
	@Override
	protected void afficher()
	{
		// An empty value clears the picture shown.
		byte[] tab = m_valeur.getDonneeBinaire();
		((ImageView) m_vue).setImageBitmap(tab.length == 0 ? null : BitmapFactory.decodeByteArray(tab, 0, tab.length));
	}
}
