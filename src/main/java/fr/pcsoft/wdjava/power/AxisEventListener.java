/*
 * Feeds one orientation reading back to a SingleAxisReader: the first event that arrives while the
 * reader is unfinished is truncated to an int for the chosen axis and delivered, then the reader
 * is finished.
 */
package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AxisEventListener
	implements SensorEventListener
{
	final SingleAxisReader reader;

	AxisEventListener(SingleAxisReader pReader)
	{
		reader = pReader;
	}

	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy)
	{
		// NI
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent)
	{
		if (!reader.isFinished())
		{
			// Axis code 1, 2 or 4 selects values[0], [1] or [2]; any other code delivers nothing
			// but still finishes the reader.
			switch (reader.axis)
			{
				case 1:
					reader.deliverResult(new Integer((int) pEvent.values[0]));
				break;
				case 2:
					reader.deliverResult(new Integer((int) pEvent.values[1]));
				break;
				case 4:
					reader.deliverResult(new Integer((int) pEvent.values[2]));
			}

			reader.finish();
		}
	}
}
