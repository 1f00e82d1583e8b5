/*
 * Wraps the arguments in a ToastTask and hands it to UiDispatcher.runOnUiThread for display.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.threading.UiDispatcher;

public class ToastHelper {
   public static final void show(String message, int durationType, int verticalPosition, int horizontalPosition) {
      UiDispatcher.runOnUiThread(new ToastTask(message, durationType, verticalPosition, horizontalPosition));
   }
}
