package talking.ring.model;

import android.content.Context;

/**
 * Loads the single shared ModelData lazily on the first get and writes that same instance back on
 * save; both methods lock on the class.
 */
public class Model {

	private static ModelData modelData = null;
	
	public synchronized static ModelData get( Context context ) {
		if (modelData == null)
			modelData = ModelControl.load(context);
		return modelData;
	}
	
	public synchronized static void save( Context context ) {
		ModelControl.save(context, modelData);
	}
}
