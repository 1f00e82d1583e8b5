package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Gère les détections de vibrations inhabituelles de l'appareil
 */
final class ShakeListener
	implements SensorEventListener
{
	private boolean mRegistered = false;
	
	private WDCallback mStartCallback = null;

	private WDCallback mEndCallback = null;

	private int mThreshold = 500;

	private final long[] mLastEvent = new long[2];

	private int mStartDelay = 100;

	private int mDuration = 100;

	private boolean bShaking = false;
	
	private float[] mLastValue = new float[]{-1,-1,-1};
	
	private long mLastTimeStamp = 0L;

	ShakeListener()
	{
	}

	/**
	 * Efface les données d'accélération de l'appareil
	 */
	private void reset()
	{
		bShaking = false;
		mLastTimeStamp = 0L;
		mLastValue = new float[] { -1, -1, -1 };
	}

	/**
	 * Définit le seuil de détection d'un tremblement de l'appareil
	 * @param pThreshold le seuil de détection
	 */
	public void setThreshold(int pThreshold)
	{
		mThreshold = Math.max(0, Math.min(2000, pThreshold));
	}

	/**
	 * Met à jour la fonction de rappel de fin de tremblement
	 * @param pListener fonction de rappel de fin de tremblement
	 */
	public void setEndCallback(WDCallback pListener)
	{
		if (mEndCallback != null && mEndCallback != pListener)
			mEndCallback.release();
		mEndCallback = pListener;
	}

	/**
	 * Met à jour le délai de surveillance initial du tremblement de l'appareil
	 * @param pDelay délai de surveillance initial du tremblement
	 */
	public void setStartDelay(int pDelay)
	{
		mStartDelay = pDelay;
	}

	/**
	 * Met à jour la fonction de rappel de début de tremblement
	 * @param pListener fonction de rappel de début de tremblement
	 */
	public void setStartCallback(WDCallback pListener)
	{
		if (mStartCallback != null && mStartCallback != pListener)
			mStartCallback.release();
		mStartCallback = pListener;
	}
	
	/**
	 * Enregistre ou désenregistre cet écouteur auprès du SensorManager selon la présence de fonctions de rappel.
	 * @param pSensorManager le SensorManager dont dépend cet écouteur.
	 */
	public void updateRegistration(SensorManager pSensorManager)
	{
		if (mRegistered)
		{
			if ((mStartCallback == null) && (mEndCallback == null))
			{
				// plus d'écouteurs de cet évènement.
				pSensorManager.unregisterListener(this,pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				mRegistered = false;
			}
			else
			{
				reset();
			}
		}
		else
		{
			// Cet objet n'a pas encore été enregistré
			if ((mStartCallback != null) || (mEndCallback != null))
			{
				pSensorManager.registerListener(this,pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
				mRegistered = true;
			}
		}
	}
	
	
	/**
	 * Retourne si cet objet est déjà enregistré auprès d'un SensorManager
	 * @return true si cet objet est enregistré auprès d'un SensorManager
	 * @see updateRegistration
	 */
	public final boolean isRegistered()
	{
		return mRegistered;
	}

	/**
	 * Arrête la surveillance des déplacements de l'appareil
	 * @throws SensorException si une erreur est intervenue lors de l'arrêt de la surveillance des déplacements
	 */
	public void stop()
		throws SensorException
	{
		SensorManager lSensorManager = Sensors.requireAccelerometer();
		if(lSensorManager!=null)
		{
			lSensorManager.unregisterListener(this, lSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			if (mStartCallback!=null)
			{
				mStartCallback.release();
				mStartCallback = null;
			}
			if(mEndCallback!=null)
			{
				mEndCallback.release();
				mEndCallback = null;
			}
		}
	}

	/**
	 * Définit la durée après laquelle le tremblement sera considéré comme hors tremblement
	 * @param pDuration durée à partir de laquelle un changement d'accélerométrie sera considéré comme un tremblement hors tremblement
	 */
	public void setEndDelay(int pDuration)
	{
		mDuration = pDuration;
	}

	@Override
	public void onAccuracyChanged(Sensor pSensor,int pAccuracy)
	{
		// NI
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent)
	{
		if (pEvent.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
		{
			long lTimeStamp = pEvent.timestamp / 1000000L;
			long lDiff = lTimeStamp - mLastTimeStamp;
			float lSpeed = Math.abs(pEvent.values[0]+ pEvent.values[1]+ pEvent.values[2]- mLastValue[0]- mLastValue[1]- mLastValue[2])/ lDiff* 10000.0f;

			if (lSpeed>mThreshold)
			{
				if (mLastEvent[0] == 0L)
					mLastEvent[0] = lTimeStamp;

				if (!bShaking && lTimeStamp- mLastEvent[0]>=mStartDelay)
				{
					mLastEvent[0] = lTimeStamp;
					if(mStartCallback!=null)
						mStartCallback.execute();

					bShaking = true;
				}
				mLastEvent[1] = 0L;
			}
			else if(bShaking)
			{
				if(mLastEvent[1]==0L)
					mLastEvent[1] = lTimeStamp;

				if(lTimeStamp- mLastEvent[1]>=mDuration)
				{
					if(mEndCallback!=null)
					{
						int lParamCount = mEndCallback.getParameterCount();
						WDObjet []lParams = new WDObjet[lParamCount];
						if (lParamCount>=1)
							lParams[0] = WDCallback.fromLong(lTimeStamp- mLastEvent[0]);

						mEndCallback.execute(lParams);
					}

					bShaking = false;
					mLastEvent[0] = 0L;
					mLastEvent[1] = 0L;
				}
			}
			else mLastEvent[0] = 0L;

			mLastValue[0] = pEvent.values[0];
			mLastValue[1] = pEvent.values[1];
			mLastValue[2] = pEvent.values[2];
			
			mLastTimeStamp = lTimeStamp;
		}
	}
}
