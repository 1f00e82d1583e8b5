/*
 * Places a call or opens the dialer for a number by starting an Intent on the current activity.
 * The action is picked by useDialer. For a non-empty number, spaces and dashes are stripped and
 * any other non-dialable char aborts with a PhoneException. The cleaned number is then URL-encoded
 * and given a scheme prefix before it becomes the intent data. All constant strings come from the
 * strings table, which decode builds when the class loads.
 */
package fr.pcsoft.wdjava.phone;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.WDAppException;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneDialer
{

  public static void dial(String dataNumber, boolean useDialer) throws PhoneException
  {
    if (useDialer)
    {
      try
      {
        // This check runs only on the dialer path, and any failure is rethrown as a PhoneException
        // with code 690046 and the original message.
        WDAppManager.checkRequirements(new String[] {
            strings[5] });
      }
      catch (WDAppException e)
      {
        throw new PhoneException(690046, e.getMessage());
      }
    }

    String action;
    if (useDialer == true) {
      action = strings[2];
    }
    else {
      action = strings[3];
    }

    Intent intent = new Intent(action);

    if (!dataNumber.equals(""))
    {
      StringBuilder numberBuilder = new StringBuilder(dataNumber);

      // Suppression des espaces et tirets, rejet des caractères non composables
      for (int i = dataNumber.length() - 1; i >= 0; i--)
      {
        // The loop walks from the end so that a deleted char never shifts an index still to be
        // visited; for example "01 23-45" becomes "012345".
        char c = numberBuilder.charAt(i);
        if ((c != ' ') && (c != '-'))
        {
          if (!PhoneNumberUtils.isDialable(c))
          {
            throw new PhoneException(
                ResourceMessages.getDefaultTextFormatted(strings[1], new String[] {dataNumber }));
          }
        }
        else
        {
          numberBuilder.deleteCharAt(i);
        }
      }

      String uri;
      try
      {
        // If the charset is unsupported, the unencoded number is used as is and the error is only
        // logged.
        uri = URLEncoder.encode(numberBuilder.toString(), strings[0]);
      }
      catch (UnsupportedEncodingException ex)
      {
        uri = numberBuilder.toString();

        DebugLog.log(strings[6], ex);
      }

      // The prefix test ignores case, so a number that already starts with the scheme is not
      // prefixed twice.
      if (!uri.toLowerCase().startsWith(strings[7]))
      {
        uri = strings[7] + uri;
      }

      intent.setData(Uri.parse(uri));
    }
    else
    {
      // An empty number is an error only on the dialer path; otherwise the intent is started with
      // no data.
      if (useDialer)
        throw new PhoneException(ResourceMessages.getDefaultTextFormatted(strings[4], new String[0]));

    }

    ActivityTracker.getCurrentActivity().startActivity(intent);
  }

	// ------ CHAR TO STRING ------
	// Crypted string should NOT be null
	private static final String strings[] = { 
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")) };

	private static char[] stringToChars(String str) {

		final char arr[] = str.toCharArray();
		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 16);
		return arr;
	}

	private static String decode(char[] tab) {
		for (int i = 0, n = tab.length; n > i; ++i) {
			char c = tab[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0xb);
				break;
			case 1:
				c = (char) (c ^ 0x74);
				break;
			case 2:
				c = (char) (c ^ 0x22);
				break;
			case 3:
				c = (char) (c ^ 0x54);
				break;
			default:
				c = (char) (c ^ 0x10);
			}
			tab[i] = c;
		}
		return new String(tab).intern();
	}

	// ------ END CHAR TO STRING ------
	
}
