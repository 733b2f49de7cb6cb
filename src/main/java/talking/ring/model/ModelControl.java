/*
 * Persists ModelData with Java serialization in a private app file; load falls back to fresh
 * defaults on any failure, and init then fills in any fields that are still null.
 */
package talking.ring.model;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ModelControl {
	
	private static String TAG = ModelControl.class.getSimpleName();
	/**
	 * Resolves to "ModelControlV1", so renaming the class changes the file name and earlier saved
	 * data is no longer found.
	 */
	private static final String FILE_NAME = TAG + "V1";
	
	
	
	/**
	 * Returns null when serialization throws, for instance when a field is not Serializable.
	 */
	public static byte[] serializeObject(Object o) {
		byte[] result = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
		try {
			ObjectOutput out = new ObjectOutputStream(bos) ;   
			out.writeObject(o);
			out.close();
			
			result = bos.toByteArray();
		} catch (Exception e) {
		}
		
		return result;
	}
		
	public static Object deserializeObject(byte[] b) {
		Object result = null;
		try {
		    ByteArrayInputStream bis = new ByteArrayInputStream(b);
		    ObjectInputStream in = new ObjectInputStream(bis);
		    result = in.readObject(); 
		    in.close();
		} catch(Exception e) {
		}
		
		return result;
	}
	
	public static void save(Context c, ModelData modeData ) {
		
		byte[] bytes = serializeObject(modeData);
		
		try {
			FileOutputStream fos = c.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			// Null bytes still leave the file opened and truncated, so it ends up empty and the
			// next load falls back to defaults.
			if (bytes != null) {
				fos.write(bytes);
			}
			fos.flush();
			fos.close();
		} catch( Exception e ) {
		}
	}
	
	public static ModelData load(Context c ) {
		ModelData modeData = null;
		byte[] readBuffer = new byte[1024];  
		
		byte[] modelBytes;
		
		
		try {
			FileInputStream fis = c.openFileInput(FILE_NAME);
			ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();
			int bytesRead = 0;
			// Copies the file in 1024-byte chunks until read returns -1.
			while ((bytesRead = fis.read(readBuffer)) != -1) {
				byteBuff.write(readBuffer, 0, bytesRead);
			}
			fis.close();
			modelBytes = byteBuff.toByteArray();
		} catch( Exception e ) {
			modeData = new ModelData();
			modeData.init(c);
			return modeData;
		}
		
		modeData = (ModelData) deserializeObject(modelBytes);
		// Empty or corrupt data deserializes to null, so a default instance replaces it.
		if (modeData == null) {
			modeData = new ModelData();
		}
		modeData.init(c);
		
		return modeData;
	}
}
