package fr.pcsoft.wdjava.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.file.FileInfo;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.dialogue.DialogBox;

import java.util.HashMap;
import java.util.Locale;

/**
 * Gestion des fonctions liées à la parole ({@linkplain TextToSpeech}).<br>
 * Des fonctions sont fournies pour d'une part synthétiser du texte (la lecture
 * peut-être bloquante ou non), d'autre part configurer le moteur TTS (langue,
 * vitesse de lecture).
 */
public class Speech
{
	private final static int ERROR_LANGUAGE				= 2;
	private final static int STREAM_TYPE			= 3;
	private final static int QUEUE_ADD			= 1;

	private final static String	strings[]				= { 
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")) };

	// Informations sur le TTS
	static TextToSpeech							tts							= null;
	// Langue utilisée.
	private static Locale						currentLocale		= null;
	// Langue souhaitée
	private static Locale						requestedLocale	= null;
	// Vitesse de lecture
	private static float						speechRate			= 1.0f;
	private static int							requestCounter	= 0 ;
	// Liste des taches en cours, indexées par identifiant de lecture.
	static HashMap<String,BlockingTask>	pendingTasks		= new HashMap<String,BlockingTask>();

	/**
	 * Lecture de la chaine de caractères passée en paramètre.<br>
	 * Si bloquer est vrai, la lecture est lancée via une tache bloquante.
	 *
	 * @param text
	 *          Chaine de caractères à lire.
	 * @return Identifiant de la lecture.
	 * @throws MediaException
	 *           Erreur éventuelle de configuration du moteur TTS.
	 */
	public final static int speak(String text,boolean bloquer) throws MediaException
	{
		final TextToSpeech tts = Speech.ensureTts();
		final int requestId = ++requestCounter;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(strings[3], Integer.toString(Speech.STREAM_TYPE));
		params.put(strings[4], String.valueOf(requestId));

		// On envoie la chaine à lire, soit maintenant, soit dans une tache.
		int result = 0;
		if (bloquer)
		{
		  BlockingTask task = new SpeakTask(tts, text, params,requestId);
			// -----------------------------------------
			// Appel bloquant
			// -----------------------------------------
			try
			{
			  task.execute(1, "", 0);
			}
			catch (Exception e)
			{
				WDErreurManager.handleError(e);
			}
			result = (Integer) task.getResult();
		}
		else
		{
			result = tts.speak(text,TextToSpeech.QUEUE_ADD,params);
			
			if (result == TextToSpeech.SUCCESS)
			{
				pendingTasks.put(Integer.toString(requestId), null);
			}
		}

		// Si code de retour de l'envoi du texte en erreur, on traite..
		if (result != TextToSpeech.SUCCESS)
		{
				throw new MediaException(ResourceMessages.getDefaultTextFormatted(
								strings[2],new String[0])
								);
		}
		return requestId;
	}

	/**
	 * Vérification de l'installation des données nécessaires au mécanisme de TTS,
	 * puis création du moteur s'il n'existe pas encore.
	 * <p>
	 * Les informations concernant le moteur TTS sont postées dans 2 globales :
	 * {@link Speech#tts} et {@link Speech#currentLocale}.
	 * 
	 * @throws MediaException
	 * @see ProjectListener
	 */
	private final static TextToSpeech ensureTts() throws MediaException
	{
		if (tts == null)
		{
			checkData();
	
			TtsInitTask task = new TtsInitTask();
			
			try
			{
				task.execute(0,"",0);
				
				if (tts != null)
				{
					currentLocale = tts.getLanguage();
					tts.setSpeechRate(Speech.speechRate);
					tts.setLanguage(requestedLocale != null ? requestedLocale : chooseLocale(tts));
					WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
					tts.setOnUtteranceCompletedListener(new UtteranceListener());
				}
			}
			catch (final Exception ex)
			{
				throw new MediaException(ResourceMessages.getDefaultTextFormatted(
								strings[0],new String[0]),ex.getMessage());
			}
		}
		return tts;
	}

	/**
	 * Détermination de la langue à utiliser.<br>
	 * C'est la langue de l'application qui est utilisée.<br>
	 * Si celle ci ne peut pas être utilisé, la langue par défaut de la plateforme
	 * est utilisée sinon. Et en dernier recours c'est l'anglais.<br>
	 * En cas d'échec, la valeur de la globale {@linkplain Speech#currentLocale} est
	 * retournée si celle ci n'est pas à null, sinon une exception est levée.
	 * 
	 * @param tts
	 *          Moteur TTS à utiliser.
	 * @return Locale de la langue sélectionnée.
	 * @throws MediaException
	 */
	@SuppressWarnings("deprecation")
	private final static Locale chooseLocale(final TextToSpeech tts) throws MediaException
	{
		// On utilise la locale de l'application.
		Locale loc = LocaleUtils.toLocale(LanguageUtils
				.getLanguageId(WDProjet.getInstance().getLangueCourante())
				,0);

		final int dispo = tts.isLanguageAvailable(loc);
		if (dispo < 0)
		{
			// On passe à la langue par défaut de la plateforme.
			loc = Locale.getDefault();

			if (tts.isLanguageAvailable(loc) < 0)
			{
				// On passe à l'anglais
				loc = Locale.UK;

				if (tts.isLanguageAvailable(loc) < 0)
				{
					loc = currentLocale;
					if (loc == null)
					{
						throw new MediaException(ResourceMessages
										.getDefaultTextFormatted(strings[1],new String[0])
									,ERROR_LANGUAGE);
					}
				}
			}
		}
		return loc;
	}

	/**
	 * Configuration de moteur de TTS.<br>
	 * @param isoCode
	 *          Code de la langue à utiliser (0 pour la langue courante du
	 *          projet).<br>
	 *          Si la locale souhaitée n'est pas disponible, la locale choisie
	 *          ({@link #chooseLocale(TextToSpeech)}) sera celle utilisée.
	 * @param vitesse
	 *          Vitesse de lecture. 5 correspond à la vitesse par défaut.
	 * @throws MediaException
	 *           Erreur éventuelle de création du moteur.
	 */
	public final static void configure(int isoCode,int vitesse) throws MediaException
	{
		if (isoCode == 0)
		{
			// On cherche la langue par défaut de l'application.
			isoCode = LanguageUtils.getLanguageId(WDProjet.getInstance().getLangueCourante()); 
		}
		
		final TextToSpeech tts = Speech.ensureTts();
		// Vitesse de lecture.
		// On convertit la vitesse en coefficient borné à l'intervalle [0.1,2]
		Speech.speechRate   	= Math.max(0.1f,Math.min(2f,(vitesse * 2.0f / 10.0f)));
		tts.setSpeechRate(Speech.speechRate);
		
		// On vérifie que la langue est compatible
		final Locale newRequestedLocale = LocaleUtils.toLocale(isoCode,0);
		int nResult = 0;
		if (requestedLocale == null || !newRequestedLocale.equals(requestedLocale))
		{
			requestedLocale = newRequestedLocale;
			
			nResult = tts.isLanguageAvailable(requestedLocale);
			if (nResult < 0)
			{
				requestedLocale = chooseLocale(tts);
			}
			tts.setLanguage(requestedLocale);
		}
		if (nResult < 0)
		{
			throw new MediaException(ResourceMessages
					.getDefaultTextFormatted(strings[11],LocaleUtils
										.getLanguageName(isoCode, 0))
								,1);
		}
	}

	/**
	 * Lecture du texte contenu dans un fichier.
	 * 
	 * @param fichier
	 *          Le nom du fichier à lire (voir la fonction
	 *          {@link FilePaths#readFile(String, ValueHolder)} pour les notations possibles).
	 */
	public final static int speakFile(String fichier,boolean attendre) throws MediaException
	{
		try
		{
			final ValueHolder<FileInfo> fichierRef = new ValueHolder<FileInfo>();
			// On lit le fichier.
			byte buffer[] = FilePaths.readFile(fichier,fichierRef);
			String encodage;
			if(fichierRef.get() != null)
			{
				encodage = fichierRef.get().getCharset();
			}
			else
			{
				encodage = LocaleUtils.getCharset(0);
			}
			return Speech.speak(Base64Codec.decode(buffer, encodage),attendre);
		}
		catch (final Exception ex)
		{
			if (ex instanceof MediaException)
			{
				throw (MediaException) ex;
			}
			throw new MediaException(ex.getMessage());
		}
	}

	/**
	 * Arrêt immédiat de la lecture.
	 */
	public final static void stop()
	{
		if (tts != null)
		{
			tts.stop();
		}
	}
	
	/**
	 * Vérification de l'installation des données nécessaires au mécanisme de
	 * TTS.<br>
	 * Si non le cas, un dialogue s'affiche pour signaler qu'il y a des données
	 * manquantes et proposer à l'utilisateur de les installer.
	 * 
	 * @throws MediaException
	 * @see ProjectListener
	 */
	private final static void checkData() throws MediaException
	{
		final Activity activity = ActivityTracker.getCurrentActivity();

		final CheckDataTask task = new CheckDataTask(activity);
		try
		{
			task.execute(0,"",0);
		}
		catch (Exception e)
		{
			if (e instanceof MediaException)
			{
				throw (MediaException)e;
			}
			else
				WDErreurManager.logError(e);
		}
		// On récupère le résultat de la vérification
		final boolean result = (Boolean)task.getResult();
		
		if (!result)
		{
			// Message pour afficher une question
			int answer = DialogBox
					.getInstance()
					.show(
							ResourceMessages
									.getAlternateTextFormatted(strings[9],new String[0]),null,
							new String[] {
									ResourceMessages.getAlternateTextFormatted(strings[7],new String[0]),
									ResourceMessages.getAlternateTextFormatted(strings[8],new String[0]),
							},
							new int[] {
									1, 0
							},
							0,
							1,
							1,"",0);
			if (answer == 1)
			{
				final Intent installIntent = new Intent(strings[5]);
				try
				{
					activity.startActivity(installIntent);
				}
				catch (final ActivityNotFoundException ex)
				{
					// Le moteur n'a pas été trouvé !
					DebugLog.log(strings[10], ex);
				}
			}
			throw new MediaException(ResourceMessages
							.getDefaultTextFormatted(strings[6],new String[0])
							,3);
		}
	}

	/**
	 * Indique si le moteur de TTS est en cours de lecture de phrase.
	 * 
	 * @return Lecture ?
	 */
	public final static boolean isSpeaking()
	{
		return tts != null ? tts.isSpeaking() : false;
	}
	
	// ------ CHAR TO STRING ------
	// Crypted string should NOT be null
	private static final char[] stringToChars(String str) {

		final char arr[] = str.toCharArray();
		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 42);
		return arr;
	}

	private static String decode(char[] tab) {
		for (int i = 0, n = tab.length; n > i; ++i) {
			char c = tab[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x74);
				break;
			case 1:
				c = (char) (c ^ 0x3e);
				break;
			case 2:
				c = (char) (c ^ 0x1f);
				break;
			case 3:
				c = (char) (c ^ 0x54);
				break;
			default:
				c = (char) (c ^ 0x2a);
			}
			tab[i] = c;
		}
		return new String(tab).intern();
	}

	// ------ END CHAR TO STRING ------
}
