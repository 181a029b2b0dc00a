/*
 * Calls pen-setting methods on a system service through reflection, resolving the service and its
 * methods once and caching them in static fields. Every public call first runs checkPen, which
 * looks up the status bar service and, if that lookup fails, a pen manager service; it then looks
 * up the remaining methods on whichever object was found. Each wrapper catches exceptions, prints
 * the stack trace and returns a fixed default, so callers get usable values when no pen service
 * exists.
 */
package com.elnovex.util;

import android.os.ServiceManager;
import android.os.ServiceManagerNative;
import android.util.Log;

import com.android.internal.statusbar.IStatusBarService;
import com.elnovex.aidls.IPenManager;

import java.lang.reflect.Method;

public final class PenUtilsOld {
    /**
     * requestPen doubles as the resolved flag: it is non-null only when gPen and all the other
     * methods were looked up successfully.
     */
    private static Method requestPen = null;
    private static Method getCurrentPen = null;
    private static Method getCurrentPenColor = null;
    private static Method getCurrentPenWidth = null;
    private static Method getPenCount = null;
    private static Method setSinglePen = null;
    private static Method setCurrentPen = null;
    private static Method setAllPen = null;
    private static Method getAllPen = null;
    /**
     * The service object on which every cached Method is invoked.
     */
    private static Object gPen = null;
    
    public static boolean isValid() {
        return checkPen();
    }
    
    public static boolean requestPen(String className, boolean checked) {
    	try {
            if (checkPen() && requestPen != null) {
                requestPen.invoke(gPen, className, checked);
                return true;
            } else {
            	Log.e("PenUtilsOld", "requestPen = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static int getCurrentPen(String className) {
    	try {
            if (checkPen() && getCurrentPen != null) {
                // A null or non-Integer result throws while unboxing or casting, and the catch
                // turns that into the default 0.
                return (Integer) getCurrentPen.invoke(gPen, className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static int getCurrentPenColor(String className) {
    	try {
            if (checkPen() && getCurrentPenColor != null) {
                return (Integer) getCurrentPenColor.invoke(gPen, className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default colour is opaque black in ARGB form.
        return 0xFF000000;
    }
    
    public static float getCurrentPenWidth(String className) {
    	try {
            if (checkPen() && getCurrentPenWidth != null) {
                return (Float) getCurrentPenWidth.invoke(gPen, className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback width used when the service is absent or the call fails.
        return 2.5f;
    }
    
    public static int getPenCount(String className) {
    	try {
            if (checkPen() && getPenCount != null) {
                return (Integer) getPenCount.invoke(gPen, className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
    
    public static void setSinglePen(String className, int penMode, int color, float width) {
    	try {
            if (checkPen() && setSinglePen != null) {
            	setSinglePen.invoke(gPen, className, penMode, color, width);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void setCurrentPen(String className, int penMode, int color, float width) {
    	try {
            if (checkPen() && setCurrentPen != null) {
            	setCurrentPen.invoke(gPen, className, penMode, color, width);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void setAllPen(String className, int[] colors, float[] widths) {
    	try {
            if (checkPen() && setAllPen != null) {
            	setAllPen.invoke(gPen, className, colors, widths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The method returns nothing, so any results reach the caller only through the passed arrays.
     */
    public static void getAllPen(String className, int[] colors, float[] widths) {
    	try {
            if (checkPen() && getAllPen != null) {
            	getAllPen.invoke(gPen, className, colors, widths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The private constructor leaves only the static methods in use.
     */
    private PenUtilsOld() {}
    
    private static boolean checkPen() {
        // After a successful lookup this returns at once, so the service is resolved only once;
        // after a failure, each call retries the whole lookup.
        if (requestPen != null) {
            return true;
        }
        
        try {
            IStatusBarService statusbarService = 
                IStatusBarService.Stub.asInterface(ServiceManager.getService("statusbar"));
            gPen = statusbarService;
            Class<?> clazz = statusbarService.getClass();
            // Only requestPen is tested at this point; any exception from the service lookup or
            // from getMethod moves on to the fallback service.
            requestPen = clazz.getMethod("requestPen", String.class, boolean.class);
        } catch (Exception e) {
            try {
            	// The fallback gets a service manager from the "ebenservice" binder and asks it
            	// for "penmanager".
            	IPenManager mPenManager = IPenManager.Stub.asInterface(ServiceManagerNative.asInterface(ServiceManager.getService("ebenservice")).getService("penmanager"));
            	gPen = mPenManager;
                Class<?> clazz = mPenManager.getClass();
                requestPen = clazz.getMethod("requestPen", String.class, boolean.class);
            } catch (Exception e1) {
            	// Neither service offers requestPen, so the lookup reports failure and is retried
            	// on the next call.
            	requestPen = null;
            	return false;
            }
        }
        
        // All eight remaining methods must exist. If any is missing, requestPen is cleared so the
        // service is treated as unavailable, although methods found earlier stay cached.
        try {
        	Class<?> clazz = gPen.getClass();
        	getCurrentPen = clazz.getMethod("getCurrentPen", String.class);
        	getCurrentPenColor = clazz.getMethod("getCurrentPenColor", String.class);
        	getCurrentPenWidth = clazz.getMethod("getCurrentPenWidth", String.class);
        	getPenCount = clazz.getMethod("getPenCount", String.class);
        	setSinglePen = clazz.getMethod("setSinglePen", String.class, int.class, int.class, float.class);
        	setCurrentPen = clazz.getMethod("setCurrentPen", String.class, int.class, int.class, float.class);
        	setAllPen = clazz.getMethod("setAllPen", String.class, int[].class, float[].class);
        	getAllPen = clazz.getMethod("getAllPen", String.class, int[].class, float[].class);
        } catch (Exception e) {
        	e.printStackTrace();
        	requestPen = null;
        }
        
        return requestPen != null;
    }
}
