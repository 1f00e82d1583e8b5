package fr.pcsoft.wdjava.core.ressources;

import java.io.File;

import fr.pcsoft.wdjava.core.application.WDAppManager;

// The application's resources by the names that the WL functions give them
public class ResourceLookup {
   // The id of the raw resource of that file name (folder and extension left out), 0 when there is none
   public static final int findResourceId(String path) {
      String name = new File(path).getName();
      int dot = name.lastIndexOf('.');
      // The folder and the last extension are dropped and the rest is lower-cased, so
      // "Images/Logo.PNG" is looked up as "logo".
      name = (dot < 0 ? name : name.substring(0, dot)).toLowerCase();
      return WDAppManager.getResources().getIdentifier(name, "raw", WDAppManager.getContext().getPackageName());
   }
}
