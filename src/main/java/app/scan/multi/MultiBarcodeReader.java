/*
 * Finds several QR codes in one binary image. MultiPatternFinder collects finder-pattern triples,
 * and the inherited processFinderPatternInfo turns each triple into a DetectorResult. If no
 * triples are found, NotFoundException is thrown; if every triple fails processing, an empty array
 * is returned, so callers must handle both outcomes.
 */
package app.scan.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect multiple QR Codes in an image.
 */
public final class MultiBarcodeReader extends Detector {

  private static final DetectorResult[] EMPTY_RESULTS = new DetectorResult[0];

  public MultiBarcodeReader(BitMatrix image) {
    super(image);
  }

  public DetectorResult[] decodeMulti(Map<DecodeHintType,?> hints) throws NotFoundException {
    BitMatrix image = getImage();
    // Null hints give a null callback; a hint value that is not a ResultPointCallback throws
    // ClassCastException here.
    ResultPointCallback rpcb = hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    FinderPatternInfo[] locations = new MultiPatternFinder(image, rpcb).detectMulti(hints);
    if (locations.length == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    List<DetectorResult> results = new ArrayList<DetectorResult>();
    for (FinderPatternInfo location : locations) {
      // A ReaderException drops only that triple, so one bad candidate does not discard codes
      // found at other locations.
      try {
        results.add(processFinderPatternInfo(location));
      } catch (ReaderException e) {
        // skip locations that cannot be processed
      }
    }
    if (results.isEmpty()) {
      return EMPTY_RESULTS;
    } else {
      return results.toArray(new DetectorResult[results.size()]);
    }
  }

}
