package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Operations on whole files
public class FileOperations {
   // Copies source to destination; cancelled tells afterwards whether the copy stopped before its end
   // (never here: the copy is one piece), replace lets it overwrite an existing destination
   public static final void copy(File source, File destination, WDBooleen cancelled, boolean replace) throws IOException {
      // Without replace, an existing destination makes Files.copy throw
      // FileAlreadyExistsException, and cancelled is then left unchanged.
      if (replace) {
         Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } else {
         Files.copy(source.toPath(), destination.toPath());
      }
      // Reached only after a copy that completed.
      cancelled.setValeur(false);
   }
}
