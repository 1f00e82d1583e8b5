package fr.pcsoft.wdjava.api;

import org.json.JSONException;
import org.json.JSONTokener;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVariant;

/** The WL functions of the variants. */
public final class WDAPIVariant
{
	/** JSONVersVariant: the JSON text as a variant whose members are read with get. */
	public static WDObjet jsonVersVariant(WDObjet json)
	{
		try
		{
			// nextValue reads only the first JSON value, and text after it is ignored. Empty text
			// raises JSONException.
			return new WDVariant(new JSONTokener(json.getString()).nextValue());
		}
		catch (JSONException e)
		{
			WDErreurManager.reportError("JSONVersVariant", e.getMessage());
			// The caller gets no variant once the failure is reported.
			return null;
		}
	}
}
