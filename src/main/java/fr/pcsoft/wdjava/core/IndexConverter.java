package fr.pcsoft.wdjava.core;

// Indexes as the code shows them: from 1
public class IndexConverter {
   public static final int toDisplayIndex(int index) {
      // Index 0 shows as 1. No bound is checked.
      return index + 1;
   }
}
