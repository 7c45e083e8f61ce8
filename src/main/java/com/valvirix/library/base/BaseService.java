/*
 * Base for services that repeat work on a background thread: a subclass's Worker loop calls work,
 * sleeps for the frequency and repeats until shallStop is called, then calls onFinish once.
 */
package com.valvirix.library.base;

import android.app.Service;

import com.valvirix.library.util.Logger;

import java.util.Date;

public abstract class BaseService extends Service implements BaseGlobalKeys{
    public final Logger log = new Logger(getClass());

    protected BaseService(){}

    protected abstract class Worker extends Thread{

        private Date startTime;
        private boolean shallStop;
        protected long frequency = ONE_MINUTE;
        private long loopCount = 0;

        @Override
        public final void run() {
            startTime = new Date();
            // The stop flag is checked only between iterations, so a work call already in progress
            // always completes before the loop exits.
            while(!shallStop){
                loopCount++;
                log.i(">>> Loop [%d] started at %s", loopCount, new Date());
                work();
                try {
                    sleep(frequency);
                } catch (InterruptedException e) {
                    log.i("  < Loop [%d] interrupted!", loopCount);
                    // An interrupt only cuts the current sleep short; the loop goes on unless
                    // shallStop set the flag.
                    interrupted();
                    e.printStackTrace();
                }
                log.i("<<< Loop [%d] ended at %s", loopCount, new Date());
            }
            onFinish();
        }

        protected abstract void work();
        protected void onFinish(){}

        public void setFrequency(long newFrequency){
            frequency = newFrequency;
        }
        public void shallStop(){
            shallStop = true;
            interrupt();
        }
        public Date getStartTime(){
            return startTime;
        }
        public long getLoopCount(){
            return loopCount;
        }
    }
}
