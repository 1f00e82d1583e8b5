/*
 * Checks that speaking a file that does not exist raises a MediaException and leaves Speech not
 * speaking.
 */
package fr.pcsoft.wdjava.speech;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.media.MediaException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
   @Test
   public void aMissingFileIsAMediaErrorAndNothingSpeaks() {
      assertThrows(MediaException.class, () -> Speech.speakFile("absent.txt", false));
      assertFalse(Speech.isSpeaking());
   }
}
