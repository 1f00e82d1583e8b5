package fr.pcsoft.wdjava.core.application;

// What the build fixed for the runtime
public class BuildInfo {
   // The settings that the build puts beside the classes (build.properties)
   public static final String BUILD = "build";
}
