package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.threading.UiDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// A procedure that the runtime calls back when an event comes (sensor, location, media...)
public class WDCallback {
   private ProcedureReference procedure;
   private final Method method;
   private final int parameterCount;
   private final boolean uiThread;

   private WDCallback(ProcedureReference procedure, int parameterCount, boolean uiThread) {
      this.procedure = procedure;
      // The method is resolved once, here, so an unknown procedure fails at creation, not at the
      // first event.
      this.method = procedure.getMethod();
      // Any negative count takes the method's own parameter count.
      this.parameterCount = parameterCount < 0 ? method.getParameterCount() : parameterCount;
      this.uiThread = uiThread;
   }

   // The callback of the procedure; parameterCount -1 takes the procedure's own count; uiThread
   // runs it on the UI thread
   public static WDCallback create(ProcedureReference procedure, int parameterCount, boolean uiThread) {
      return new WDCallback(procedure, parameterCount, uiThread);
   }

   // How many parameters the procedure takes: the caller fills that many
   public int getParameterCount() {
      return parameterCount;
   }

   // Runs the procedure with these parameters (missing ones are null); an error it raises goes up
   public void execute(WDObjet... params) {
      // After release, execute does nothing.
      if (procedure == null) {
         return;
      }
      // Sized to the method, not to params. Extra params are dropped and missing ones stay null: 3
      // params to a 2-parameter procedure pass the first 2.
      Object[] args = new Object[method.getParameterCount()];
      System.arraycopy(params, 0, args, 0, Math.min(params.length, args.length));
      // The lambda captures owner and method, not procedure. A call already posted to the UI
      // thread still runs after a later release.
      Object owner = procedure.getOwner();
      Runnable call = () -> {
         try {
            method.invoke(owner, args);
         } catch (InvocationTargetException e) {
            // The procedure's own runtime exception goes up unchanged. A checked one goes up
            // wrapped in a RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
         } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
         }
      };
      if (uiThread) {
         UiDispatcher.runOnUiThread(call);
      } else {
         call.run();
      }
   }

   // The procedure will not be called any more
   public void release() {
      procedure = null;
   }

   public static WDReel fromDouble(double value) {
      return new WDReel(value);
   }

   public static WDEntier4 fromInt(int value) {
      return new WDEntier4(value);
   }

   public static WDObjet fromLong(long value) {
      return new WDEntier8(value);
   }

   public static WDObjet toWDObjet(int value) {
      return new WDEntier4(value);
   }
}
