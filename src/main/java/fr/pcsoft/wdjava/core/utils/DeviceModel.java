package fr.pcsoft.wdjava.core.utils;

// Device models (Build.MODEL) that the runtime treats apart
public class DeviceModel {
   /**
    * SystemUtils.isDevice compares this with Build.MODEL, ignoring case.
    */
   public static final String NEXUS_5 = "Nexus 5";
}
