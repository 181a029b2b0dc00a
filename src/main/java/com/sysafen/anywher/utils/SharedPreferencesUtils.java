/*
 * Wraps Android SharedPreferences for the "data" file. Strings and primitives are stored under
 * their own types, and other objects are Java-serialized and kept as Base64 strings. Most methods
 * get their Context from OfficeAnywherApplication. getSharedPreferences and clear use the static
 * mContext instead, so init must run before either of them. setParam and saveObject write with
 * commit, which blocks until the write completes, while remove and clear use apply, which writes
 * in the background.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sysafen.anywher.application.OfficeAnywherApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtils
{
	public static final String FILE_NAME = "data";

	/**
	 * Set only by init and null until then.
	 */
	private static Context mContext;

	public static void init(Context context)
	{
		mContext = context;
	}

	public static SharedPreferences getSharedPreferences(String name)
	{
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String Object2String(Object object)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
			return productBase64;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Any IOException, including NotSerializableException for an object that is not
		// Serializable, ends here with a null result.
		return null;
	}

	private static Object String2Object(String str)
	{
		// Decoding runs outside the try, so malformed Base64 throws to the caller. Failures while
		// reading the object return null instead.
		byte[] Base64Byte = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64Byte);
		try
		{
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			Object o = objectInputStream.readObject();
			objectInputStream.close();
			return o;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static void saveObject(String key, Object saveObject)
	{
		Context contextObject = OfficeAnywherApplication.getContextObject();
		SharedPreferences step = contextObject.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = step.edit();
		String str = Object2String(saveObject);
		// If serialization failed, str is null, and putString with null removes the key instead of
		// storing a value.
		editor.putString(key, str);
		editor.commit();
	}

	public static Object getObject(String key)
	{
		Context contextObject = OfficeAnywherApplication.getContextObject();
		SharedPreferences step = contextObject.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String str = step.getString(key, null);
		if (str != null)
		{
			Object object = String2Object(str);
			return object;
		}
		return null;
	}

	public static void setParam(String key, Object object)
	{
		setParam(OfficeAnywherApplication.getContextObject(), key, object);
	}

	public static Object getParam(String key, Object defaultObject)
	{
		return getParam(OfficeAnywherApplication.getContextObject(), key, defaultObject);
	}

	public static void remove(String key)
	{
		remove(OfficeAnywherApplication.getContextObject(), key);
	}

	public static void setParam(Context context, String key, Object object)

	{
		// Values that ValidateUtil.isEmpty rejects are ignored, so any earlier value under the key
		// stays in place.
		if (ValidateUtil.isEmpty(object))
			return;
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String)
		{
			editor.putString(key, (String) object);
		} else if (object instanceof Integer)
		{
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float)
		{
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long)
		{
			editor.putLong(key, (Long) object);
		}

		// Types other than the five handled, e.g. Double, write nothing, but commit still runs.
		editor.commit();
	}

	public static Object getParam(Context context, String key, Object defaultObject)
	{
		// The read type comes from the default's runtime class, so a null default throws
		// NullPointerException. The default must also match the stored type: reading an int key
		// with a String default makes SharedPreferences throw ClassCastException.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if ("String".equals(type))
		{
			return sp.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type))
		{
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type))
		{
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type))
		{
			return sp.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type))
		{
			return sp.getLong(key, (Long) defaultObject);
		}
		// Any other default type returns null, not the default.
		return null;
	}

	/**
	 * Java picks this overload for a primitive boolean argument, e.g. getParam(ctx, key, true),
	 * because it matches without boxing; it skips the type lookup.
	 */
	public static boolean getParam(Context context, String key, boolean defaultObject)
	{
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultObject);
	}

	public static void remove(Context context, String key)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.apply();
	}

	// 清空FILE_NAME和服务器信息两个文件中的数据
	public static void clear()
	{
		SharedPreferences serverInfo = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Also wipes a second file, server_info2.2, which no other method in this class touches.
		SharedPreferences serverInfo2 = mContext.getSharedPreferences("server_info2.2", Context.MODE_PRIVATE);
		serverInfo.edit().clear().apply();
		serverInfo2.edit().clear().apply();
	}
}
