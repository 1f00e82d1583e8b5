/*
 * Ignores every project event except closing, when it shuts down the shared Speech engine and
 * nulls it.
 */
package fr.pcsoft.wdjava.speech;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;

final class ProjectListener implements EcouteurProjet
{
	ProjectListener()
	{
		super();
	}

	@Override
	public void onLowMemory()
	{
	}

	@Override
	public void onCharsetChanged(final String charset)
	{
	}

	@Override
	public void onChangementTitre(final String titre)
	{
	}

	@Override
	public void onFermetureProjet()
	{
		if (Speech.tts != null)
		{
			Speech.tts.shutdown();
			// Setting the field to null lets ensureTts build a new engine later.
			Speech.tts = null;
		}
	}

}
