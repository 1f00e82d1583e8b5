package fr.pcsoft.wdjava.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Copies of streams
public class StreamCopier {
   // Writes what is left of the stream to the file, replacing its content
   public static final void copy(InputStream in, File destination) throws IOException {
      // The stream is read to its end and is not closed here. A missing parent folder makes the
      // copy fail.
      Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }
}
