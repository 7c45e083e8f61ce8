/*
 * Per-class wrapper over android.util.Log that tags every line with the simple name of the class
 * given to the constructor. The five public level methods funnel into doLog, which formats the
 * message with String.format when arguments are present and then picks the matching Log call. A
 * shared date formatter turns a Date into "yyyy-MM-dd HH:mm:ss" text.
 */
package com.valvirix.library.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
  private static final int LEVEL_VERBOSE = 0;
  private static final int LEVEL_INFO = 1;
  private static final int LEVEL_DEBUG = 2;
  private static final int LEVEL_WARNING = 3;
  private static final int LEVEL_ERROR = 4;


  private static SimpleDateFormat sLogDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    protected final String className;

    public Logger(Class<?> clz) {
        className = clz.getSimpleName();
    }

    /**
     * Levels run from 0 to 4 and only the public methods call this; the default branch throws for
     * any other value.
     */
    private void doLog(int level, String fmt, Object... args) {
        String tag = className;
        // An error call whose only argument is a Throwable skips formatting: e("failed %s", ex)
        // logs the literal "failed %s" together with ex's stack trace.
        if(level == LEVEL_ERROR
                && args != null
                && args.length == 1
                && args[0] instanceof Throwable) {
            Throwable t = (Throwable) args[0];
            Log.e(tag, fmt, t);
            return;
        }

        String msg;
        // Varargs with no arguments arrive as an empty array, so fmt is logged as it is and a
        // stray "%" needs no escaping; d("count %d", 3) logs "count 3".
        if(args != null && args.length > 0) {
            msg = String.format(fmt, args);
        } else {
            msg = fmt;
        }
        switch(level) {
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_WARNING:
                Log.w(tag, msg);
                break;
            case LEVEL_ERROR:
                Log.e(tag, msg);
                break;
            default:
                throw new IllegalArgumentException("Unknown level: " + level);
        }
    }

    public void v(String fmt, Object... args) {
        doLog(LEVEL_VERBOSE, fmt, args);
    }

    public void i(String fmt, Object... args) {
        doLog(LEVEL_INFO, fmt, args);
    }

    public void d(String fmt, Object... args) {
        doLog(LEVEL_DEBUG, fmt, args);
    }

    public void w(String fmt, Object... args) {
        doLog(LEVEL_WARNING, fmt, args);
    }

    public void e(String fmt, Object... args) {
        doLog(LEVEL_ERROR, fmt, args);
    }

    public String format(Date time) {
        return sLogDateFormatter.format(time);
    }
}
