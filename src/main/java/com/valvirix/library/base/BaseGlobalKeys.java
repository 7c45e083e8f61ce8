package com.valvirix.library.base;

/**
 * Interface used for giving constants required among app
 */
public interface BaseGlobalKeys {

    long ONE_SECOND = 1000;             //One second in milliseconds.
    long ONE_MINUTE = 60 * ONE_SECOND;  //One minute in milliseconds.
    long ONE_HOUR = 60 * ONE_MINUTE;    //One hour in milliseconds.
    /**
     * The arithmetic stays in long because ONE_SECOND is long. ONE_DAY is 86,400,000.
     */
    long ONE_DAY = 24 * ONE_HOUR;       //One day in milliseconds.

    int MINUTES_PER_HOUR = 60;
    /**
     * 24 * 60 = 1440 minutes.
     */
    int MINUTES_PER_DAY = 24*MINUTES_PER_HOUR;

}
