package standin;

import java.util.UUID;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.api.WDAPINotifPush;

/**
 * Stand-in for the push notification service (not rebuilt), running in the app's process. It
 * answers each REGISTER broadcast with a new token, or with the error a test's call refuser() has
 * set, and delivers notifications; both as broadcasts to the app that only holders of its
 * C2D_MESSAGE permission receive, as the manifest declares.
 * Start: ServicePush.demarrer(context) before the app starts (the app registers at its start).
 */
public final class ServicePush extends BroadcastReceiver
{
	private final Context m_contexte;
	private volatile String m_sErreur;

	private ServicePush(Context contexte)
	{
		m_contexte = contexte;
		contexte.registerReceiver(this, new IntentFilter(WDAPINotifPush.REGISTER), Context.RECEIVER_EXPORTED);
	}

	public static ServicePush demarrer(Context contexte) { return new ServicePush(contexte); }

	public void arreter() { m_contexte.unregisterReceiver(this); }

	/** The following registrations fail with this error (null: they get a token again). */
	public void refuser(String sErreur) { m_sErreur = sErreur; }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String sApp = intent.getStringExtra(WDAPINotifPush.APP);
		Intent reponse = new Intent(WDAPINotifPush.REGISTRATION);
		if (m_sErreur != null) reponse.putExtra(WDAPINotifPush.ERREUR, m_sErreur);
		else reponse.putExtra(WDAPINotifPush.JETON, UUID.randomUUID().toString());
		envoyer(sApp, reponse);
	}

	/** Delivers a notification of that text to the app sApp. */
	public void notifier(String sApp, String sMessage) { envoyer(sApp, new Intent(WDAPINotifPush.RECEIVE).putExtra(WDAPINotifPush.MESSAGE, sMessage)); }

	private void envoyer(String sApp, Intent intent)
	{
		m_contexte.sendBroadcast(intent.setPackage(sApp).addCategory(sApp), sApp + ".permission.C2D_MESSAGE");
	}
}
