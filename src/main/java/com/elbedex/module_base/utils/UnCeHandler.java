package com.elbedex.module_base.utils;

import android.app.Application;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the stack trace to files/crash/crash_&lt;time&gt;.log, then
 * hands the exception on to the handler that was there before.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    private static UnCeHandler instance;
    private final Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private UnCeHandler(Application application) {
        this.application = application;
    }

    public static synchronized UnCeHandler getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new UnCeHandler(application);
        }
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Never chain to another of ours (bind may run again in the same process).
        defaultHandler = current instanceof UnCeHandler ? ((UnCeHandler) current).defaultHandler : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            File dir = new File(application.getFilesDir(), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new File(dir, "crash_" + time + ".log"));
            writer.println("thread: " + t.getName());
            e.printStackTrace(writer);
            writer.close();
        } catch (Exception ignore) {
            // the crash itself goes on below
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
