/*
 * Lets the user pick an image or video through a system chooser and converts the returned content
 * URI into a local file path. captureMedia blocks on a MediaCaptureTask until the result arrives,
 * while captureMediaAsync returns at once and hands the path to a callback. Both go through
 * launchChooser, which registers a broadcast receiver before starting the chooser activity. The
 * receivers call getPathFromIntent, which resolves a media-store path or copies the content stream
 * into a new file. Action, extra, MIME, column and message strings come from TEXTS, which is
 * decoded at class load.
 */
package fr.pcsoft.wdjava.capture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDAppException;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.core.utils.StreamCopier;
import fr.pcsoft.wdjava.core.utils.SystemUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.StreamReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaPicker
{
	public final static int MEDIA_TYPE_IMAGE=1;
	
	public final static int MEDIA_TYPE_VIDEO=2;

	/**
	 * Integer.MIN_VALUE is 0x80000000, whose MEDIA_TYPE_VIDEO bit is clear, so every bit test
	 * below treats it as an image.
	 */
	public final static int UNSPECIFIED=Integer.MIN_VALUE;
	
	/**
	 * Callers address entries by fixed index, so reordering the entries changes which text each
	 * caller gets.
	 */
	private static final String[] TEXTS=new String[] {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		};

	/**
	 * Formats the current time in milliseconds through TEXTS[5], so two calls in the same
	 * millisecond give the same name.
	 */
	protected final static String makeTimestampedName()
	{
		return ByteUtils.format(TEXTS[5],String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Blocks the caller until the chooser result has been received. A cancelled pick yields the
	 * empty path built by getPathFromIntent.
	 */
	public final static String captureMedia(int nType) throws MediaException
	{
		// Runtime permission check only on Marshmallow and later; a refusal is rethrown as a
		// MediaException carrying the missing-permission code.
		if (SystemUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{
			try
			{
				WDAppManager.checkRequirements(new String[] { TEXTS[2] });
			}
			catch(WDAppException ae)
			{
				// code d'erreur de permission manquante
				throw new MediaException(ae.getMessage(),101794);
			}
		}

		BlockingTask task=new MediaCaptureTask(nType);
		try
		{
			// Any failure while running the task is rewrapped with the TEXTS[1] message and the
			// original message as detail.
			task.execute(0,"",0);
		}
		catch(Exception ie)
		{
			throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[1]),ie.getMessage());
		}

		// The result was stored by TaskResultReceiver through deliverResult.
		return task.getResult().toString();
	}
	
	final static String getPathFromIntent(Intent intent,int nType) throws FileException, IOException
	{
		String chemin="";
		
		// Any result code but RESULT_OK, including a missing extra, leaves the path empty.
		if (intent.getIntExtra(TEXTS[3],Activity.RESULT_CANCELED)==Activity.RESULT_OK)
		{
			Uri uri=intent.getParcelableExtra(TEXTS[4]);
			// Bit test: nType 3 (image|video) takes the video branch, and nType 1 takes the image
			// branch.
			boolean bVideo=(nType&MEDIA_TYPE_VIDEO)!=0;
			if (bVideo)
			{
				// on commence par tenter de ramener le nom du film depuis le média
				chemin=queryMediaPath(uri,MEDIA_TYPE_VIDEO);
				// When the media store yields no path, the video content is copied to a
				// timestamped file instead.
				if (ByteUtils.isEmpty(chemin))
				{
					// on tente de le récupérer depuis le fichier temporaire
					chemin=copyToTempFile(uri);
				}
			}
			else
			{
				// on commence par tenter de ramener le nom de l'image depuis le média
				chemin=queryMediaPath(uri,MEDIA_TYPE_IMAGE);
				
				// on récupère le flux depuis android
				chemin=copyUriToFile(uri,chemin);
			}
		}
		return chemin;
	}

	private final static String copyToTempFile(Uri uri) throws IOException, FileException
	{
		BufferedInputStream bis = null;
		try
		{
			// 0x2000 gives an 8192-byte buffer.
			bis = new BufferedInputStream(WDAppManager.getContentResolver().openInputStream(uri), 0x2000);
			File dest=FilePaths.createFile(makeTimestampedName(), "");
			StreamCopier.copy(bis,dest);
			return dest.getPath();
		}
		finally
		{
			// Close failures are swallowed so they don't replace the returned path or an exception
			// already in flight.
			if (bis!=null)
			{
				try
				{
					bis.close();
				}
				catch(IOException ioe)
				{

				}
			}
		}
	}
	
	/**
	 * Tries three lookups in order and stops at the first that yields a path. First it reads a
	 * file name from the first column of the URI's first row and matches it in the external
	 * media-store collection, then in the internal one. Last, it queries the URI itself for the
	 * projected column. Returns null when none match.
	 */
	private final static String queryMediaPath(Uri uri,int nType)
	{
		String strChemin=null;
		String[] proj = new String[] { nType==MEDIA_TYPE_VIDEO?TEXTS[13]:TEXTS[13] };
		Cursor cursor=null;
		
		try
		{
			// Null projection, so column 0 is whatever column the provider puts first.
			cursor=WDAppManager.getContentResolver().query(uri,null,null,null,null);
			String strNomFichier=null;
			if (cursor!=null && cursor.moveToFirst())
			{
				String strUri=cursor.getString(0);
				int nPos=strUri!=null?strUri.lastIndexOf(""):-1;
				if (nPos>=0)
				{
					strNomFichier=strUri.substring(nPos+1);
				}
			}
			// Closed at once because the next query reassigns cursor.
			if (cursor!=null && !cursor.isClosed())
			{
				cursor.close();
			}
			
			if (!ByteUtils.isEmpty(strNomFichier))
			{
				// on regarde dans la gallerie si on retrouve ce nom de fichier
				Uri nouvelleUri=null;
				if (nType==MEDIA_TYPE_VIDEO)
				{
					nouvelleUri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				}
				else
				{
					nouvelleUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				cursor=WDAppManager.getContentResolver().query(nouvelleUri,proj,TEXTS[14],new String[] {strNomFichier},null);
				if (cursor!=null && cursor.moveToFirst())
				{
					strChemin=cursor.getString(cursor.getColumnIndex(proj[0]));
				}
				if (cursor!=null && !cursor.isClosed())
				{
					cursor.close();
				}
				
				// The internal collection is searched only when the external one gave no match.
				if (strChemin==null)
				{
					if (nType==MEDIA_TYPE_VIDEO)
					{
						nouvelleUri=MediaStore.Video.Media.INTERNAL_CONTENT_URI;
					}
					else
					{
						nouvelleUri=MediaStore.Images.Media.INTERNAL_CONTENT_URI;
					}
					cursor=WDAppManager.getContentResolver().query(nouvelleUri,proj,TEXTS[14],new String[] {strNomFichier},null);
					if (cursor!=null && cursor.moveToFirst())
					{
						strChemin=cursor.getString(cursor.getColumnIndex(proj[0]));
					}
					if (cursor!=null && !cursor.isClosed())
					{
						cursor.close();
					}
				}
			}
			
			// Fallback used when no file name could be read or no collection matched.
			if (strChemin==null)
			{
				cursor=WDAppManager.getContentResolver().query(uri,proj,null,null,null);
				if (cursor!=null)
				{
					if (cursor.moveToFirst())
					{
						strChemin=cursor.getString(cursor.getColumnIndex(TEXTS[13]));
					}
				}
				if (cursor!=null && !cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		finally
		{
			// Closes a cursor left open when an exception is thrown between a query and its close.
			if (cursor!=null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return strChemin;
	}
	
	/**
	 * Copies the content at source into a new local file and returns that file's path. When chemin
	 * is set, only its name and extension are kept to name the file. Otherwise the extension is
	 * detected from the content itself.
	 */
	private final static String copyUriToFile(Uri source,String chemin) throws IOException, FileException
	{
		BufferedInputStream bis=null;
		try
		{
			bis = new BufferedInputStream(WDAppManager.getContentResolver().openInputStream(source), 0x2000);
			
			File destination=null;
			if (!ByteUtils.isEmpty(chemin))
			{
				destination=FilePaths.resolveFile(FilePaths.toFile(FilePaths.extractPart(chemin, FilePaths.PART_NAME | FilePaths.PART_EXTENSION)));
				
				FilePaths.prepareFile(destination.getPath(),false);
			}
			else
			{
				// Mark with an unlimited read limit so the bytes read by detectExtension can be
				// replayed by reset.
				bis.mark(Integer.MAX_VALUE);
				String strExtension = StreamReader.detectExtension(bis, 1);
				
				if (ByteUtils.isEmpty(strExtension))
				{
					// Content whose type cannot be detected is rejected rather than saved without
					// an extension.
					throw new IOException(ResourceMessages.getDefaultTextFormatted(TEXTS[0]));
				}
				else
				{
					// Rewinds so the copy starts at the first byte, not after the bytes consumed
					// by detection.
					bis.reset();
					destination=FilePaths.prepareFile(makeUniqueName(strExtension),false);
				}
			}
			
			StreamCopier.copy(bis,destination);
			
			return destination.getPath();
		}
		finally
		{
			if (bis!=null)
			{
				try
				{
					bis.close();
				}
				catch(IOException ioe)
				{
				}
			}
		}
	}

	/**
	 * Example: extension "JPG" is lowercased to "jpg" and formatted with the current milliseconds
	 * through TEXTS[15].
	 */
	protected final static String makeUniqueName(String strExtension)
	{
		return ByteUtils.format(TEXTS[15],String.valueOf(System.currentTimeMillis()),strExtension.toLowerCase());
	}

	/**
	 * Throws before registering anything when no activity can handle the intent.
	 */
	final static void launchChooser(int nType,BroadcastReceiver receiver) throws MediaException
	{
		Intent chooser = new Intent(TEXTS[6]);
		
		// Same bit test as in getPathFromIntent, so the chooser's MIME type and the result
		// handling agree.
		boolean bVideo=(nType&MEDIA_TYPE_VIDEO)!=0;
		chooser.setType(bVideo?TEXTS[11]:TEXTS[8]);

		PackageManager packageManager = WDAppManager.getPackageManager();

		List<ResolveInfo> listeCam = packageManager.queryIntentActivities(chooser,
			    PackageManager.MATCH_DEFAULT_ONLY);
		if (listeCam==null || listeCam.isEmpty())
		{
			throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[7]));
		}
		
		// The receiver is registered before the chooser starts, so the result broadcast cannot
		// arrive before anything listens.
		Activity activity = ActivityTracker.getCurrentActivity();
		
		// Ecoute du résultat de l'appel
		activity.registerReceiver(receiver,new IntentFilter(TEXTS[10]));

		// A title queued in the project for the next dialog takes precedence over the default
		// text.
		String strTitre=WDProjet.getInstance().getTitreSuivant();
		if (strTitre==null)
			strTitre=ResourceMessages.getAlternateTextFormatted(bVideo?TEXTS[12]:TEXTS[9]);

		Intent chooserDlg = Intent.createChooser(chooser, strTitre);
		// code de requête de l'activité
		activity.startActivityForResult(chooserDlg,4104);
	}

	/**
	 * Non-blocking variant: it returns once the chooser is launched, and the path later reaches
	 * the callback through ActivityResultReceiver.
	 */
	public final static void captureMediaAsync(int nType, ProcedureReference refCallback) throws MediaException
	{
		WDCallback callback=WDCallback.create(refCallback, -1, true);

		if (SystemUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{
			try
			{
				WDAppManager.checkRequirements(new String[] { TEXTS[2] });
			}
			catch(WDAppException ae)
			{
				// code d'erreur de permission manquante
				throw new MediaException(ae.getMessage(),101794);
			}
		}

		ActivityResultReceiver receiver=new ActivityResultReceiver(nType,callback);
		
		try
		{
			launchChooser(nType,receiver);
		}
		catch(MediaException ie)
		{
			// Launch failures are rewrapped the same way as in captureMedia.
			throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[1]),ie.getMessage());
		}
	}

	// Décodage des chaînes constantes
	private static String decode(char[] chars)
	{
		// Each char is XORed in place with a key chosen by its index modulo 5, with keys of its
		// own, and the result is interned.
		int nLen=chars.length;
		for (int i=0; nLen>i; i++)
		{
			char c=chars[i];
			int nCle;
			switch (i%5)
			{
				case 0:
					nCle=11;
					break;
				case 1:
					nCle=58;
					break;
				case 2:
					nCle=64;
					break;
				case 3:
					nCle=104;
					break;
				default:
					nCle=9;
					break;
			}
			chars[i]=(char) (nCle^c);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		// Only a one-character input is pre-XORed, using the key decode applies at index 4.
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^=9;
		}
		return chars;
	}
}
