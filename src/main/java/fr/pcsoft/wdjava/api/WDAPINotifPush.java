package fr.pcsoft.wdjava.api;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.notification.WDNotification;

/**
 * The WL functions of push notifications. The app asks the push service for a token with the
 * REGISTER broadcast; the service answers, and delivers each notification, with broadcasts that
 * only holders of the app's C2D_MESSAGE permission receive (Recepteur, in the manifest).
 */
public final class WDAPINotifPush
{
	public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** Extras: the app asking ("app"), the token or the error of a registration, a notification's text. */
	public static final String APP = "app", JETON = "registration_id", ERREUR = "error", MESSAGE = "message";

	/**
	 * Static: one procedure of each kind, and a later call replaces the earlier one.
	 */
	private static BiConsumer<WDObjet, WDObjet> ms_activation;
	private static Consumer<WDObjet> ms_reception;

	/** NotifPushActive: asks for a token; the procedure then gets it (a buffer) or, with an empty token, the error text. */
	public static void notifPushActive(BiConsumer<WDObjet, WDObjet> procedure)
	{
		// Set before the broadcast, so the answer finds the procedure in place.
		ms_activation = procedure;
		Context c = WDAppManager.getContext();
		c.sendBroadcast(new Intent(REGISTER).putExtra(APP, c.getPackageName()));
	}

	/** NotifPushProcédure: the procedure that gets each notification received. */
	public static void notifPushProcedure(Consumer<WDObjet> procedure) { ms_reception = procedure; }

	/** Receives the push service's answers and notifications and hands them to the procedures. */
	public static class Recepteur extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast that arrives before its procedure is set is dropped.
			if (REGISTRATION.equals(intent.getAction()) && ms_activation != null)
			{
				String sJeton = intent.getStringExtra(JETON);
				String sErreur = intent.getStringExtra(ERREUR);
				// A missing token gives an empty buffer and a missing error gives "", so the
				// procedure never gets null.
				ms_activation.accept(new WDBuffer(sJeton == null ? new byte[0] : sJeton.getBytes(StandardCharsets.UTF_8)), new WDChaineU(sErreur == null ? "" : sErreur));
			}
			else if (RECEIVE.equals(intent.getAction()) && ms_reception != null)
			{
				WDNotification notification = new WDNotification();
				String sMessage = intent.getStringExtra(MESSAGE);
				// A notification with no message extra gets an empty content.
				notification.setProp(EWDPropriete.PROP_CONTENU, sMessage == null ? "" : sMessage);
				ms_reception.accept(notification);
			}
		}
	}
}
