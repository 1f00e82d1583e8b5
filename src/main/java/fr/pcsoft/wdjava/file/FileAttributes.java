package fr.pcsoft.wdjava.file;

import java.io.File;

// What a file is
public class FileAttributes {
   /**
    * Missing paths and plain files both give false.
    */
   public static final boolean isDirectory(File file) {
      return file.isDirectory();
   }
}
