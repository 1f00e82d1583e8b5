package fr.pcsoft.wdjava.core.version;

// Android versions by API level, as the runtime compares them
public class AndroidVersion {
   public static final int FROYO = 8;
   public static final int MARSHMALLOW = 23;
}
