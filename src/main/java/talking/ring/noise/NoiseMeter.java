/*
 * Samples the microphone and keeps a running average of sound amplitude. Start opens the recorder
 * and launches RecordLoop, which reads the shared bufferSize and recorder. Stop clears the running
 * flag and releases the recorder.
 */
package talking.ring.noise;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class NoiseMeter {
	private static String TAG = NoiseMeter.class.getSimpleName();
	
	/**
	 * These fields are package-visible so that RecordLoop can read them, and both must be set
	 * before that thread starts.
	 */
	static int bufferSize = 0;
	static AudioRecord recorder = null;
	private static boolean running = false;
	private static int average = 0;
	
	public synchronized static int getAverage() {
		return average;
	}
	
	static synchronized void setAverage(int value ) {
		average = value;
		Log.d(TAG, "aver:" + average);
	}
	
	private synchronized static void setRunning(boolean value) {
		running = value;
	}
	
	public synchronized static boolean isRunning() {
		return running;
	}
	
	public static boolean start( ) {
		
		setAverage(0);
		
		try {
			final int sampleRate = 8000;
			final int channel = AudioFormat.CHANNEL_IN_MONO;
			final int encoding = AudioFormat.ENCODING_PCM_16BIT;
			
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, encoding, bufferSize);
		    recorder.startRecording();
		} catch (Exception e) {
			e.printStackTrace();
			
			// Releases a recorder that was created but failed to start, and resets the average to
			// 0.
			stop();
			return false;
		}
		setRunning(true);
		
		new Thread(new RecordLoop(), TAG + "Thread").start();
		
		return true;
	}
	
	public static void stop() {
		
		// Cleared first so that RecordLoop leaves its loop before the recorder is stopped and
		// released.
		setRunning(false);
		
		if (recorder != null) {
			try {
				recorder.stop();
			 } catch (Exception e) {
			 }
			try {
				recorder.release();
			 } catch (Exception e) {
			 }
		}
		
		setAverage(0);
		
		
	}
}
