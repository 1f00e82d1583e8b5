/*
 * Blocking task behind Sensors.readAxis. process registers an AxisEventListener on the orientation
 * sensor, and that listener calls deliverResult and then finish. readAxis afterwards reads the
 * value with getResult.
 */
package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.SystemUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

final class SingleAxisReader
	extends BlockingTask
{
	final int axis;
	final SensorManager sensorManager;

	SingleAxisReader(int pAxis, SensorManager pSensorManager)
	{
		axis = pAxis;
		sensorManager = pSensorManager;
	}

	// Permet à l'écouteur du capteur de transmettre la valeur lue
	void deliverResult(Object pResult)
	{
		setResult(pResult);
	}

	@Override
	protected void process()
	{
		// Published in Sensors.axisListener so that readAxis can unregister it in its finally
		// block.
		Sensors.axisListener = new AxisEventListener(this);
		int delay = SensorManager.SENSOR_DELAY_FASTEST;
		// On a Nexus 5 running Marshmallow, registration uses the game rate instead of the fastest
		// one.
		if ((SystemUtils.isDevice(DeviceModel.NEXUS_5)) && (SystemUtils.isVersion(AndroidVersion.MARSHMALLOW))) {
			delay = SensorManager.SENSOR_DELAY_GAME;
		}
		sensorManager.registerListener(Sensors.axisListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), delay);
	}
}
