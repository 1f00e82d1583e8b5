package app.scan.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.
 * <p/>
 * <p>In contrast to parent
 * this implementation can return multiple finder patterns, for instance
 * if there are multiple QR Codes in an image, and / or a pattern resembling
 * a finder pattern shows up accidentally.</p>
 *
 * @see FinderPatternFinder
 */
final class MultiPatternFinder extends FinderPatternFinder {

  private static final FinderPatternInfo[] EMPTY_RESULTS = new FinderPatternInfo[0];

  /**
   * Two candidates count as too different only when their module sizes differ by more than
   * MAX_SIZE_DIFF pixels and also by at least SIZE_TOLERANCE relative to the smaller one. For
   * example, sizes 10 and 9 differ by 1 pixel and about 11%, so they are not paired.
   */
  private static final float MAX_SIZE_DIFF = 0.5f;
  private static final float SIZE_TOLERANCE = 0.05f;
  /**
   * These bound the average leg length in modules; a triple outside 9 to 180 modules is rejected.
   */
  private static final float MAX_MODULE_COUNT_PER_EDGE = 180.0f;
  private static final float MIN_MODULE_COUNT_PER_EDGE = 9.0f;

  MultiPatternFinder(BitMatrix image) {
    super(image);
  }

  MultiPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
    super(image, resultPointCallback);
  }

  /**
   * @return all triples of candidate {@link FinderPattern}s with similar module sizes that form
   *         a roughly right isosceles triangle of plausible size
   * @throws NotFoundException if fewer than 3 candidates exist or no triple qualifies
   */
  private FinderPattern[][] findPatternTriples() throws NotFoundException {
    List<FinderPattern> possibleCenters = getPossibleCenters();
    int max = possibleCenters.size();
    if (max < 3) {
      throw NotFoundException.getNotFoundInstance();
    }
    // Exactly three candidates are returned as a single triple with no size or shape check, and
    // left unordered.
    if (max == 3) {
      return new FinderPattern[][]{{possibleCenters.get(0), possibleCenters.get(1), possibleCenters.get(2)}};
    }
    // Descending order lets the inner loops stop at the first partner that is too small, since
    // every later candidate is smaller still.
    Collections.sort(possibleCenters, new ModuleSizeComparator());
    float diff, sizeDiff;
    List<FinderPattern[]> results = new ArrayList<FinderPattern[]>();
    // The upper bounds leave room for the j and k partners that follow i.
    for (int i = 0; i < max - 2; i++) {
      FinderPattern centerI = possibleCenters.get(i);
      if (centerI == null) {
        continue;
      }
      for (int j = i + 1; j < max - 1; j++) {
        FinderPattern centerJ = possibleCenters.get(j);
        if (centerJ == null) {
          continue;
        }
        // This is never negative, because i precedes j in descending order.
        diff = (centerI.getEstimatedModuleSize() - centerJ.getEstimatedModuleSize()) / Math.min(centerI.getEstimatedModuleSize(), centerJ.getEstimatedModuleSize());
        if (Math.abs(centerI.getEstimatedModuleSize() - centerJ.getEstimatedModuleSize()) > MAX_SIZE_DIFF && diff >= SIZE_TOLERANCE) {
          break;
        }
        for (int k = j + 1; k < max; k++) {
          FinderPattern centerK = possibleCenters.get(k);
          if (centerK == null) {
            continue;
          }
          sizeDiff = (centerJ.getEstimatedModuleSize() - centerK.getEstimatedModuleSize()) / Math.min(centerJ.getEstimatedModuleSize(), centerK.getEstimatedModuleSize());
          if (Math.abs(centerJ.getEstimatedModuleSize() - centerK.getEstimatedModuleSize()) > MAX_SIZE_DIFF && sizeDiff >= SIZE_TOLERANCE) {
            break;
          }
          FinderPattern[] test = {centerI, centerJ, centerK};
          ResultPoint.orderBestPatterns(test);

          FinderPatternInfo info = new FinderPatternInfo(test);
          float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
          float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
          float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());

          // This is the average of the two legs in modules; legs of 210 and 210 pixels at module
          // size 10 give 21.
          float estimatedModuleCount = (dA + dB) / (centerI.getEstimatedModuleSize() * 2.0f);
          if (estimatedModuleCount > MAX_MODULE_COUNT_PER_EDGE || estimatedModuleCount < MIN_MODULE_COUNT_PER_EDGE) {
            continue;
          }

          int similarLegs = 1;
          // The two legs must differ by less than 10% of the shorter one.
          float similarityRatio = Math.abs((dA - dB) / Math.min(dA, dB));
          if (similarityRatio >= 0.1f) { //dA ≅ dB
            similarLegs = 0;
          }

          int rightAngle = 1;
          // dC must be within 10% of the length Pythagoras predicts from the legs, which means a
          // near right angle at the top-left corner.
          float pythagoreanDC = (float) Math.sqrt((dA * dA) + (dB * dB));
          float pythagoreanDiff = Math.abs((dC - pythagoreanDC) / Math.min(dC, pythagoreanDC));
          if (pythagoreanDiff >= 0.1f) { //dA² + dB² ≅ dC²
            rightAngle = 0;
          }

          // A triple is kept only when both the leg and angle checks pass.
          if (similarLegs + rightAngle == 2) results.add(test); // Correct &Decent estimation
        }
      }
    }
    if (!results.isEmpty()) {
      return results.toArray(new FinderPattern[results.size()][]);
    }

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Scans every iSkip-th row for five alternating black and white runs accepted by
   * foundPatternCross, then groups the collected centers into triples. It throws NotFoundException
   * when there are fewer than three centers or no triple qualifies.
   */
  public FinderPatternInfo[] detectMulti(Map<DecodeHintType, ?> hints) throws NotFoundException {
    boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
    boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
    BitMatrix image = getImage();
    int maxI = image.getHeight();
    int maxJ = image.getWidth();
    // Row step scales with the image height; at least every third row, always so when trying harder
    int iSkip = (int) (maxI / 228.0f * 3);
    // A 912-row image gives a step of 12; anything under 228 rows falls back to 3.
    if (iSkip < 3 || tryHarder) {
      iSkip = 3;
    }

    int[] stateCount = new int[5];
    // Starting at iSkip - 1 makes the first scanned row the last row of the first step.
    for (int i = iSkip - 1; i < maxI; i += iSkip) {
      // Get a row of black/white values
      stateCount[0] = 0;
      stateCount[1] = 0;
      stateCount[2] = 0;
      stateCount[3] = 0;
      stateCount[4] = 0;
      // Even states count black runs and odd states count white runs; state 4 is the final black
      // run.
      int currentState = 0;
      for (int j = 0; j < maxJ; j++) {
        if (image.get(j, i)) {
          if ((currentState & 1) == 1) { // Counting white pixels
            currentState++; // Counting black pixels
          }
          stateCount[currentState]++;
        } else { // White pixel
          if ((currentState & 1) == 0) { // Counting black pixels
            if (currentState == 4) { // A winner?
              if (foundPatternCross(stateCount)) { // Yes
                boolean confirmed = handlePossibleCenter(stateCount, i, j, pureBarcode);
                if (confirmed) {
                  // Center accepted: restart counting
                  currentState = 0;
                  stateCount[0] = 0;
                  stateCount[1] = 0;
                  stateCount[2] = 0;
                  stateCount[3] = 0;
                  stateCount[4] = 0;
                  // This white pixel is not counted, so counting restarts with the next pixel.
                  continue;
                }
                // For a rejected center, the last black, white and black runs become the first
                // three, and this white pixel starts the fourth, so an overlapping pattern can
                // still be found.
                stateCount[0] = stateCount[2];
                stateCount[1] = stateCount[3];
                stateCount[2] = stateCount[4];
                stateCount[3] = 1;
                stateCount[4] = 0;
                currentState = 3;
              } else { // No, shift counts back by two
                stateCount[0] = stateCount[2];
                stateCount[1] = stateCount[3];
                stateCount[2] = stateCount[4];
                stateCount[3] = 1;
                stateCount[4] = 0;
                currentState = 3;
              }
            } else {
              stateCount[++currentState]++;
            }
          } else { // Counting white pixels
            stateCount[currentState]++;
          }
        }
      } // for j=...
      // A pattern whose last black run touches the right edge is checked here, with maxJ as its
      // end column.
      if (foundPatternCross(stateCount)) {
        handlePossibleCenter(stateCount, i, maxJ, pureBarcode);
      }
    } // for i=...

    FinderPattern[][] patternsList = findPatternTriples();
    List<FinderPatternInfo> finderInfoList = new ArrayList<FinderPatternInfo>();
    for (FinderPattern[] fPatterns : patternsList) {
      // Ordering is needed here for the three-candidate case, whose triple comes back unordered.
      ResultPoint.orderBestPatterns(fPatterns);
      finderInfoList.add(new FinderPatternInfo(fPatterns));
    }
    if (finderInfoList.isEmpty()) {
      return EMPTY_RESULTS;
    }
    return finderInfoList.toArray(new FinderPatternInfo[finderInfoList.size()]);
  }
}
