package fr.pcsoft.wdjava.core.data;

// Where a list keeps the rows it shows
public enum StorageType {
   /**
    * Rows are held in memory only.
    */
   MEMORY
}
