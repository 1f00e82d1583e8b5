package ch.cylemex.ggg;

/**
 * Wrapper class for the attributes and values defined in the manifest file.
 * 
 */
public final class Manifest {
  
  /**
   * Permission names carry the ch.cylemex.ggg prefix, the same as this class's package.
   */
  public static final class permission {
    /**
     * The value for the permission attribute in the Manifest
     */
    public static final String MAPS_RECEIVE = "ch.cylemex.ggg.permission.MAPS_RECEIVE";
    
    public static final String C2D_MESSAGE = "ch.cylemex.ggg.permission.C2D_MESSAGE";
  }


}
