/*
 * Adds one entry per call, a local timestamp line followed by the given text, using the
 * application that BaseApplication2 exposes. Calls made before that application is set, or that
 * hit an I/O error, leave no trace.
 */
package com.x.mvp.utils;

import android.app.Application;

import com.x.mvp.BaseApplication2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends crash reports to crash.log in the app's files folder.
 */
public final class LoggerUtils {
    public static final String CRASH_LOG = "crash.log";

    private LoggerUtils() {
    }

    public static void writeCrashLog(String log) {
        Application application = BaseApplication2.getApplication();
        if (application == null) return;
        File file = new File(application.getFilesDir(), CRASH_LOG);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The append flag (true) keeps earlier entries. Try-with-resources closes the writer even
        // when write throws.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + "\n" + log + "\n");
        } catch (IOException e) {
            // nowhere left to report it
        }
    }
}
