package fr.pcsoft.wdjava.ui.cadre;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * The frame drawn behind a control: a shape filled with one colour and edged with another (type 2
 * a rounded rectangle, 31 an oval; type 1 draws nothing), or a picture cut in nine: its corners
 * keep their size, its sides and middle stretch.
 */
public class WDCadre
{
	private final int m_nType, m_nCouleurFond, m_nCouleurBord, m_nRayon;
	private final String m_sImage;
	private final int[] m_tabMarges;

	WDCadre(int nType, int nCouleurFond, int nCouleurBord, int nRayon, String sImage, int[] tabMarges)
	{
		m_nType = nType;
		m_nCouleurFond = nCouleurFond;
		m_nCouleurBord = nCouleurBord;
		m_nRayon = nRayon;
		m_sImage = sImage;
		m_tabMarges = tabMarges;
	}

	/** A new drawable of this frame, or null when it draws nothing. */
	public Drawable creer(Context c)
	{
		// A picture wins over the shape: once an image path is set, the type and colours play no
		// part.
		if (m_sImage != null)
		{
			Bitmap b = image(c, m_sImage);
			// An asset that is missing or cannot be decoded gives no drawable at all, not an empty
			// one.
			return b == null ? null : new Image9(b, m_tabMarges);
		}
		if (m_nType != 2 && m_nType != 31) return null;
		GradientDrawable d = new GradientDrawable();
		d.setShape(m_nType == 31 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		// One radius for all four corners.
		d.setCornerRadius(m_nRayon);
		d.setColor(couleur(m_nCouleurFond));
		// The edge is always one pixel wide, whatever the screen density.
		d.setStroke(1, couleur(m_nCouleurBord));
		return d;
	}

	/** A colour of the generated code (red in the low byte) as ARGB; -1 and the system colours (a high byte) are transparent. */
	public static int couleur(int n) { return n >>> 24 != 0 ? Color.TRANSPARENT : ColorUtils.toOpaqueSwapped(n); }

	/** The picture that a path of the generated code names ("D:\...\Name.png?options"): the asset of that file name, or null. */
	public static Bitmap image(Context c, String sChemin)
	{
		// Keeps what follows the last backslash and drops everything from the first '?':
		// "D:\img\Fond.png?x" gives "Fond.png". A path with no backslash is used whole.
		String s = sChemin.substring(sChemin.lastIndexOf('\\') + 1).replaceAll("\\?.*", "");
		// A path ending in a backslash, or with '?' just after it, leaves no name, and no asset is
		// opened.
		if (s.isEmpty()) return null;
		try (InputStream in = c.getAssets().open(s))
		{
			Bitmap b = BitmapFactory.decodeStream(in);
			// Marked as a 160-dpi picture, so a BitmapDrawable made from it is scaled to the
			// screen's density.
			if (b != null) b.setDensity(DisplayMetrics.DENSITY_MEDIUM);
			return b;
		}
		catch (IOException e)
		{
			// A missing asset is not an error here: the control simply has no picture.
			return null;
		}
	}

	/**
	 * The cuts lie at the margins left, top, right, bottom. They are bitmap pixels on the source
	 * side and the same numbers of screen pixels on the bounds, with no density scaling.
	 */
	private static class Image9 extends Drawable
	{
		private final Bitmap m_bitmap;
		private final int[] m_tabMarges;

		Image9(Bitmap b, int[] tabMarges) { m_bitmap = b; m_tabMarges = tabMarges; }

		@Override
		public void draw(Canvas canvas)
		{
			Rect r = getBounds();
			int w = m_bitmap.getWidth(), h = m_bitmap.getHeight(), g = m_tabMarges[0], t = m_tabMarges[1], d = m_tabMarges[2], b = m_tabMarges[3];
			// Example: a 30 x 30 bitmap with margins of 10 keeps its 10 x 10 corners. Its middle
			// (10..20) stretches from left + 10 to right - 10 of the bounds.
			int[] xs = {0, g, w - d, w}, ys = {0, t, h - b, h}, xd = {r.left, r.left + g, r.right - d, r.right}, yd = {r.top, r.top + t, r.bottom - b, r.bottom};
			// i walks the columns and j the rows; each source cell is drawn stretched into the
			// matching destination cell.
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					canvas.drawBitmap(m_bitmap, new Rect(xs[i], ys[j], xs[i + 1], ys[j + 1]), new Rect(xd[i], yd[j], xd[i + 1], yd[j + 1]), null);
		}
		@Override
		public void setAlpha(int a) {}
		@Override
		public void setColorFilter(ColorFilter f) {}
		/**
		 * Translucent, because the picture's pixels may carry alpha; setAlpha and setColorFilter
		 * change nothing.
		 */
		@Override
		public int getOpacity() { return PixelFormat.TRANSLUCENT; }
	}
}
