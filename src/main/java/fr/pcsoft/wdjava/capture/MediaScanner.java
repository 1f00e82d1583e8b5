/*
 * Connects to the platform media scanner, scans one path once connected and then disconnects. scan
 * starts the sequence, and onMediaScannerConnected and onScanCompleted follow as callbacks.
 */
package fr.pcsoft.wdjava.capture;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/* package */ class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient
{
	private MediaScannerConnection conn;
	
	private String pendingPath;

	public MediaScanner(Context context)
	{
		super();
		
		conn = new MediaScannerConnection(context,this);
	}
	
	public final void release()
	{
		conn=null;
		pendingPath=null;
	}
	
	public final void scan(String strDest)
	{
		// The path is stored before connecting because the scan runs later, in
		// onMediaScannerConnected.
		pendingPath=strDest;
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected()
	{
		conn.scanFile(pendingPath,null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		conn.disconnect();
		// After this, conn is null, so an instance serves a single scan.
		release();
	}
}
