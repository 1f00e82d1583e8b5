package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.utils.LooperUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

// Modal question boxes on the current activity: the call returns once a button is pressed
public class DialogBox {
   private static final DialogBox instance = new DialogBox();

   public static DialogBox getInstance() {
      return instance;
   }

   // Asks the message with up to three buttons (labels) and gives the value of the one pressed;
   // the default value is given when the box is closed otherwise. The icon, mode, help text and
   // timeout that the callers also give are not shown here.
   public int show(String message, String title, String[] labels, int[] values, int defaultValue, int icon, int mode, String help, int timeout) {
      // Needs a current activity to build the box on.
      Activity activity = ActivityTracker.getCurrentActivity();
      // One-element arrays so the lambdas can set them.
      int[] answer = {defaultValue};
      boolean[] closed = {false};
      // which is -1, -2 or -3, so -1 - which gives index 0, 1 or 2; values needs as many entries
      // as labels.
      DialogInterface.OnClickListener listener = (d, which) -> answer[0] = values[-1 - which];
      // Not cancelable: the back key cannot close it, so the default value comes back only when
      // the box is dismissed some other way.
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setTitle(title).setCancelable(false)
            .setOnDismissListener(d -> closed[0] = true);
      // positive, negative and neutral buttons are -1, -2 and -3: the first, second and third label
      if (labels.length > 0) builder.setPositiveButton(labels[0], listener);
      if (labels.length > 1) builder.setNegativeButton(labels[1], listener);
      if (labels.length > 2) builder.setNeutralButton(labels[2], listener);
      builder.show();
      // A button's listener runs before the box is dismissed, so answer already holds the pressed
      // value when closed turns true.
      LooperUtils.loopUntil(() -> closed[0], 0);
      return answer[0];
   }
}
