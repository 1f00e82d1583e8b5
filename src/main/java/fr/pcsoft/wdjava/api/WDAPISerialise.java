package fr.pcsoft.wdjava.api;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/** The WL serialisation functions. */
public final class WDAPISerialise
{
	/**
	 * Désérialise from JSON (nFormat 512): a JSON array into an array of objects, one element a
	 * JSON object, each name filling the member of that name (any case); names of no member are
	 * skipped. A date or date-time in ISO form ("2026-12-13T10:00:00.000") is taken too.
	 */
	public static void deserialise(WDObjet tableau, WDObjet buffer, int nFormat)
	{
		// checkType gives null when tableau is not a simple array.
		WDTableauSimple tab = tableau.checkType(WDTableauSimple.class);
		try
		{
			// The text is parsed before the array is emptied, so malformed JSON leaves the array
			// as it was. An error on a later element keeps the elements already added.
			JSONArray json = new JSONArray(buffer.getString());
			tab.razVariable();
			for (int i = 0; i < json.length(); i++)
			{
				WDObjet element = tab.creerElement();
				JSONObject o = json.getJSONObject(i);
				for (Iterator<String> it = o.keys(); it.hasNext(); )
				{
					String sNom = it.next();
					WDObjet membre = element.checkType(WDClasse.class).getMembre(sNom);
					// Unknown names and JSON nulls leave the member as creerElement made it.
					if (membre == null || o.isNull(sNom)) continue;
					String s = o.get(sNom).toString();
					// Separators are dropped, so "2026-12-13T10:00:00.000" becomes
					// "20261213100000000".
					if (membre instanceof WDDate || membre instanceof WDDateHeure) s = s.replaceAll("[-T:.]", "");
					// Booleans stay booleans. Every other value goes as its text, and the member's
					// setValeur converts it.
					membre.setValeur(o.get(sNom) instanceof Boolean ? WDObjet.versWL(o.get(sNom)) : WDObjet.versWL(s));
				}
				tab.m_tabElements.add(element);
			}
		}
		catch (JSONException e)
		{
			WDErreurManager.reportError("Désérialise", e.getMessage());
		}
	}
}
