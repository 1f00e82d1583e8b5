package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

// File names as the WL functions take them: a relative name is in the application's files folder
public class FilePaths {
   public static final int PART_DRIVE = 1;
   public static final int PART_DIRECTORY = 2;
   public static final int PART_NAME = 4;
   public static final int PART_EXTENSION = 8;

   public static final File toFile(String path) {
      File file = new File(path);
      // Relative paths resolve against the application's files folder, not the process working
      // directory.
      return file.isAbsolute() ? file : new File(WDAppManager.getContext().getFilesDir(), path);
   }

   public static final File getFile(String path) {
      return toFile(path);
   }

   public static final File resolveFile(File file) {
      return toFile(file.getPath()).getAbsoluteFile();
   }

   public static final String addSeparator(String path) {
      return path.endsWith(File.separator) ? path : path + File.separator;
   }

   // The parts of the path that the mask asks (PART_ values added): drive (none here), directory
   // with its separator, name without extension, extension with its dot
   public static final String extractPart(String path, int parts) {
      File file = new File(path);
      String name = file.getName();
      int dot = name.lastIndexOf('.');
      StringBuilder result = new StringBuilder();
      // A bare name has no parent and so gives no directory part.
      if ((parts & PART_DIRECTORY) != 0 && file.getParent() != null) {
         result.append(addSeparator(file.getParent()));
      }
      if ((parts & PART_NAME) != 0) {
         // Only the last dot splits: "a.tar.gz" gives the name "a.tar" and the extension ".gz". A
         // name without a dot has no extension.
         result.append(dot < 0 ? name : name.substring(0, dot));
      }
      if ((parts & PART_EXTENSION) != 0 && dot >= 0) {
         result.append(name.substring(dot));
      }
      return result.toString();
   }

   // The file ready to be written: its folders exist; an existing file is kept or emptied
   public static final File prepareFile(String path, boolean keep) throws IOException {
      File file = toFile(path);
      File parent = file.getParentFile();
      // Fails only when the folders are missing and cannot be created; existing folders are fine.
      if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
         throw new FileException(parent.getPath());
      }
      if (!keep) {
         // The file is deleted rather than emptied, and is left for the writer to create.
         Files.deleteIfExists(file.toPath());
      }
      return file;
   }

   // A new empty file with that name in the folder (the application's cache folder when empty)
   public static final File createFile(String name, String directory) throws IOException {
      // A relative folder resolves under the files folder like any other path.
      File file = new File(directory.isEmpty() ? WDAppManager.getContext().getCacheDir() : toFile(directory), name);
      File parent = file.getParentFile();
      if (!parent.isDirectory()) {
         parent.mkdirs();
      }
      // createNewFile returns false when the file already exists, so an existing file comes back
      // as it is.
      file.createNewFile();
      return file;
   }

   public static final String getMimeType(File file) {
      String extension = extractPart(file.getName(), PART_EXTENSION);
      // MimeTypeMap takes the extension without its dot and in lower case, so "Photo.JPG" looks up
      // "jpg".
      String type = extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase());
      if (type == null) {
         type = URLConnection.guessContentTypeFromName(file.getName());
      }
      // An unknown type falls back to generic binary.
      return type != null ? type : "application/octet-stream";
   }

   // The bytes of the file; info gets its charset
   public static final byte[] readFile(String path, ValueHolder<FileInfo> info) throws IOException {
      File file = toFile(path);
      // Folders and missing files both fail here.
      if (!file.isFile()) {
         throw new FileException(file.getPath());
      }
      byte[] bytes = Files.readAllBytes(file.toPath());
      String charset = LocaleUtils.getCharset(0);
      // Byte order marks: EF BB BF means UTF-8, FF FE means UTF-16LE, FE FF means UTF-16BE. The
      // mark stays in the returned bytes.
      if (bytes.length >= 3 && (bytes[0] & 255) == 0xEF && (bytes[1] & 255) == 0xBB && (bytes[2] & 255) == 0xBF) {
         charset = "UTF-8";
      } else if (bytes.length >= 2 && (bytes[0] & 255) == 0xFF && (bytes[1] & 255) == 0xFE) {
         charset = "UTF-16LE";
      } else if (bytes.length >= 2 && (bytes[0] & 255) == 0xFE && (bytes[1] & 255) == 0xFF) {
         charset = "UTF-16BE";
      }
      if (info != null) {
         info.set(new FileInfo(charset));
      }
      return bytes;
   }
}
