/*
 * Uncaught-exception handler that logs the throwable with its stack trace and then ends the
 * process with exit status 1.
 */
package com.evbebex.marocaeroport;

import android.content.Context;
import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	
	private final Thread.UncaughtExceptionHandler handler = null;
	
	private Context contextApp;
    /**
     * Keeps the given context and writes a log line on construction.
     */
    public CrashHandler(Context context)
    {
    	contextApp = context;
    	Log.i("==================> ", String.format("APP CRASHES"));
    }


	@Override
    public void uncaughtException(Thread thread, Throwable throwable)
	{

		Log.e("==================> ", "APP CRASHES", throwable);
	      
	    
        System.exit(1);
    }
}
