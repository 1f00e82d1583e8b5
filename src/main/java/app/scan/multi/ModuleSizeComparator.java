/*
 * Sorts finder-pattern candidates by estimated module size, largest first, for the triple search
 * in MultiPatternFinder.
 */
package app.scan.multi;

import com.google.zxing.qrcode.detector.FinderPattern;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <p>Orders {@link FinderPattern}s by descending estimated module size.</p>
 */
final class ModuleSizeComparator implements Comparator<FinderPattern>, Serializable {

  @Override
  public int compare(FinderPattern center1, FinderPattern center2) {
    float v1 = center2.getEstimatedModuleSize();
    float v0 = center1.getEstimatedModuleSize();
    // v1 is read from center2, which makes the order descending: sizes 3.0 and 2.0 return -1, so
    // the 3.0 candidate sorts first.
    return v1 < v0 ? -1 : v1 > v0 ? 1 : 0;
  }

}
