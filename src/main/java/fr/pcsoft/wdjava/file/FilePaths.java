package fr.pcsoft.wdjava.file;

/** Parts of a file path. */
public class FilePaths {
   public static final int DRIVE = 1;
   public static final int DIRECTORY = 2;
   public static final int NAME = 4;
   public static final int EXTENSION = 8;

   /** The parts of the path the flags ask for, in order: drive, directory (with its final separator), name, extension. */
   public static String getPathPart(String path, int parts) {
      int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1;
      int colon = path.indexOf(':') == 1 ? 2 : 0;
      int dot = path.lastIndexOf('.');
      if (dot < slash) dot = path.length();
      StringBuilder sb = new StringBuilder();
      if ((parts & DRIVE) != 0) sb.append(path, 0, colon);
      if ((parts & DIRECTORY) != 0) sb.append(path, Math.min(colon, slash), slash);
      if ((parts & NAME) != 0) sb.append(path, slash, dot);
      if ((parts & EXTENSION) != 0) sb.append(path.substring(dot));
      return sb.toString();
   }
}
