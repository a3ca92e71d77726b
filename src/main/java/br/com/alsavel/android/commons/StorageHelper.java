/*
 * Saves and reads one String on external storage using Java object serialization, so the files
 * hold a serialized stream, not plain text. saveFile writes the string, readFile only builds the
 * File path, and readContent deserializes the string back and accepts nothing but a String.
 * Writing and path lookup both require storage mounted read-write. Failures are logged or
 * swallowed and come back as false or null.
 */
package br.com.alsavel.android.commons;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class StorageHelper {

	public static boolean saveFile(String dir, String fileName, String content) {
		boolean result = false;

		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {

			Log.d("StorageUtils", "Escrevendo arquivo [" + fileName + "] no dir [" + dir + "]");
			
			File file = new File(dir, fileName);
			FileOutputStream fos = null;
			ObjectOutputStream ois = null;
			try {
				// On any IOException, result stays false; by then the file may already have been
				// created or truncated.
				fos = new FileOutputStream(file);
				ois = new ObjectOutputStream(fos);
				ois.writeObject(content);
				result = true;

			} catch (IOException e) {
				Log.wtf("StorageUtils", "Erro ao escrever arquivo!", e);
			}

			finally {
				try {
					// Closing the object stream also closes fos; fos is closed directly only when
					// the ObjectOutputStream constructor failed.
					if (ois != null) {
						ois.close();
					} else if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {

				}

			}
		} else {
			Log.w("StorageUtils", "Storage n\u00e3o dispon\u00edvel!");
		}

		return result;
	}

	public static File readFile(String dir, String fileName) {
		File file = null;
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {

			try {
				// Only a path is built here, and the file is not checked for existence, so callers
				// must handle a missing file, which readContent turns into null.
				file = new File(dir, fileName);

			} catch (Exception e) {
			}

		}

		return file;
	}
	
	public static String readContent(File file) {
		String content = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any class descriptor other than String is refused before its class is
					// loaded, so only a String can come back.
					if (!String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unsupported class");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unsupported proxy class");
				}
			};
			// A missing file, a null file, non-String content or a corrupt stream each ends in the
			// catch below, which leaves content null.
			content = (String) ois.readObject();			
			ois.close();
		
		} catch (Exception fnfe) {
		} 
		
		finally {
			try {
				if (ois != null) {
					ois.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {

			}

		}
		
		return content;
	}

	public static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageAvailable() {

		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}
	
}
