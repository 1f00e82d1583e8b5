package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

/** What running code refers to without naming it: MoiMême, the control whose code runs. */
public final class WDContexte
{
	private static WDObjet ms_moiMeme;

	public static WDObjet getMoiMeme() { return ms_moiMeme; }

	/** Runs a control's code with that control as MoiMême, then gives the previous one back. */
	public static void executer(WDObjet moi, Runnable code)
	{
		// Kept so nested executer calls give the outer control back.
		WDObjet precedent = ms_moiMeme;
		ms_moiMeme = moi;
		try
		{
			code.run();
		}
		finally
		{
			// MoiMême is restored even when the code throws.
			ms_moiMeme = precedent;
		}
	}
}
