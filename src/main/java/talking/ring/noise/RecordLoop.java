/*
 * Runs until NoiseMeter stops, folding the mean absolute amplitude of each buffer into
 * NoiseMeter's average.
 */
package talking.ring.noise;

final class RecordLoop implements Runnable {
	@Override
	public final void run() {

		// Sized once from bufferSize.
		final short[] bufferReading = new short[NoiseMeter.bufferSize];
		
		while (NoiseMeter.isRunning()) {
			
			
			try {
				int readSize = NoiseMeter.recorder.read(bufferReading, 0, NoiseMeter.bufferSize);
				// Only the samples read count; a negative size is an error code.
				if (readSize > 0) {
					
					long v = 0;
					
					  for (int i = 0; i < readSize; i++) {
					   v += Math.abs(bufferReading[i]);
					  }
					  // Moves halfway toward the new mean: a previous average of 600 and a buffer
					  // mean of 1000 give 800.
					  NoiseMeter.setAverage(((int) (v / readSize) + NoiseMeter.getAverage()) / 2);
				  
				}


			} catch( Exception e ) {
				e.printStackTrace( );
			} 
		}
	}
	
	

}
