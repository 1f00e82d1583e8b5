/*
 * Copies an image or video file, or renders a drawing component, into the public Pictures or
 * Movies directory, then asks the media scanner to index the result. It keeps its own TEXTS table
 * and decoder. makeUniqueName, inherited from MediaPicker, still reads MediaPicker's table.
 */
package fr.pcsoft.wdjava.capture;

import android.os.Environment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.SystemUtils;
import fr.pcsoft.wdjava.file.FileAttributes;
import fr.pcsoft.wdjava.file.FileOperations;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.DrawingException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.dessin.DrawingComponent;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

import java.io.File;
import java.io.IOException;

public class MediaSaver extends MediaPicker
{
	private final static String[] TEXTS = new String[] 
	{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	// Décodage des chaînes constantes
	private static String decode(char[] chars)
	{
		// Same in-place XOR scheme as in MediaPicker, with this class's own keys.
		int nLen=chars.length;
		for (int i=0; nLen>i; i++)
		{
			char c=chars[i];
			int nCle;
			switch (i%5)
			{
				case 0:
					nCle=21;
					break;
				case 1:
					nCle=73;
					break;
				case 2:
					nCle=13;
					break;
				case 3:
					nCle=54;
					break;
				default:
					nCle=86;
					break;
			}
			chars[i]=(char) (nCle^c);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^=0x56;
		}
		return chars;
	}

	public final static void saveToGallery(WDObjet wchemin) throws MediaException
	{
		// Any media state other than 1 aborts before any file is touched.
		if (SystemUtils.getMediaState()!=1)
		{
			throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[5]));
		}

		String strDest=null;

		// A non-drawing argument is taken as a file path string.
		DrawingComponent drawing=wchemin.checkType(DrawingComponent.class);
		if (drawing==null)
		{
			File fichier=FilePaths.toFile(wchemin.getString());
			
			if (!fichier.exists())
			{
				throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[4],fichier.getPath()));
			}
			
			if (FileAttributes.isDirectory(fichier))
			{
				// Directories return quietly, with no copy and no scan.
				return;
			}
			
			String strMime=FilePaths.getMimeType(fichier);
			// A MIME type matching the first prefix goes to Pictures and one matching the second
			// goes to Movies. A file matching neither is rejected with its extension in the
			// message.
			boolean bIsImage=strMime.startsWith(TEXTS[0]);
			
			if (!bIsImage)
			{
				if (!strMime.startsWith(TEXTS[3]))
				{
					throw new MediaException(ResourceMessages.getDefaultTextFormatted(TEXTS[1],FilePaths.extractPart(fichier.getPath(), FilePaths.PART_EXTENSION)));
				}
			}
			
			File repImages=Environment.getExternalStoragePublicDirectory(bIsImage?Environment.DIRECTORY_PICTURES:Environment.DIRECTORY_MOVIES);
				
			String strBase=FilePaths.extractPart(fichier.getPath(), FilePaths.PART_NAME);
			String strExt=FilePaths.extractPart(fichier.getPath(), FilePaths.PART_EXTENSION);
			File outputFile = new File(repImages, strBase+strExt);
			// Collision loop: if the name exists, it tries base1, then base2 and so on, inserting
			// the counter between name and extension until a free name is found.
			int nIdx=1;
			while (outputFile.exists())
			{
				outputFile=new File(repImages,strBase+""+nIdx+strExt);
				nIdx++;
			}
			
			strDest=outputFile.getAbsolutePath();
			
			try
			{
				// The copy is made under the chosen free name; an IOException is rethrown as a
				// MediaException with the same message.
				FileOperations.copy(fichier,outputFile,new WDBooleen(false),false);
			}
			catch(IOException ioe)
			{
				throw new MediaException(ioe.getMessage());
			}
		}
		else
		{
			// l'objet est une image.
			strDest=FilePaths.addSeparator(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath())+makeUniqueName(TEXTS[2]);
			
			// The drawing is written to Pictures under a timestamped name, with TEXTS[2] used as
			// both the extension and the save format.
			ImagePainter painter=drawing.getImagePeintre(1,false);
			try
			{
				painter.save(strDest, 0,-9999,TEXTS[2]);
			}
			catch(DrawingException de)
			{
				// Drawing errors are rethrown with their original error code kept.
				throw new MediaException(de.getMessage(),de.getErrorCode());
			}
		}
		
		// Both branches end here so the new file is indexed by the media store; the scan itself
		// completes asynchronously in MediaScanner.
		new MediaScanner(ActivityTracker.getCurrentActivity()).scan(strDest);
	}
}
