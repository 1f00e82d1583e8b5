package fr.pcsoft.wdjava.ui.cadre;

/** The frames of the generated code. */
public class WDCadreFactory
{
	/** A shape: its type, fill, edge and third colour, its corner radii, two drawing options. */
	public static WDCadre creerCadre_GEN(int nType, int nCouleurFond, int nCouleurBord, int nCouleur3, int nRayonX, int nRayonY, int a, int b)
	{
		// The frame is rounded with nRayonX on every corner.
		return new WDCadre(nType, nCouleurFond, nCouleurBord, nRayonX, null, null);
	}

	/** A picture: its path, how each of its nine parts fills, its margins (left, top, right, bottom), three drawing options. */
	public static WDCadre creerCadre_GEN(String sImage, int[] tabMode9, int[] tabMarges, int a, int b, int c)
	{
		// Type 0 and colours -1, because creer only uses the picture and its margins once sImage
		// is set.
		return new WDCadre(0, -1, -1, 0, sImage, tabMarges);
	}
}
