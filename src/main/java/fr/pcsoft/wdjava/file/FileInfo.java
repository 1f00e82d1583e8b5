package fr.pcsoft.wdjava.file;

// What reading a file found out about it
public class FileInfo {
   private final String charset;

   /**
    * Built by FilePaths.readFile from the charset it detected.
    */
   FileInfo(String charset) {
      this.charset = charset;
   }

   // The charset of its text: the one its byte order mark names, else the platform's
   public String getCharset() {
      return charset;
   }
}
