/*
 * Tracks one pending operation with a time limit; whichever of finish, cancel or the timeout comes
 * first wins. States are 0 waiting, 1 finished, 2 cancelled and 3 timed out. onFinish fires for 1
 * and onStateChanged for 2 and 3, at most once per start. The timeout callback runs on the
 * handler's thread.
 */
package com.minebex.android.hbautumn.share;

import android.os.Handler;

/**
 * 定时任务
 *
 */
public abstract class TimeoutTask{

    protected Handler handler;
    protected int state = 0;
    protected int timeoutMillis;

    protected Runnable timeoutRunnable;

    public TimeoutTask(Handler handler, int timeoutMillis){
        this.handler = handler;
        this.timeoutMillis = timeoutMillis;
    }

    public TimeoutTask(Handler handler){
        this(handler, 10000);
    }

    /**
     * Without a handler, no timeout is scheduled and only finish or cancel can end the wait.
     */
    void start(){
        if(handler != null){
            if(timeoutRunnable == null){
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(state == 0){
                            timeout();
                        }
                    }
                };
            }
            handler.postDelayed(timeoutRunnable, timeoutMillis);
            //状态改为等待监听状态
        }
        this.state = 0;
    }

    /**
     * Synchronized so only the first transition out of state 0 returns true; later calls still
     * overwrite the state but trigger no callback.
     */
    private synchronized boolean moveTo(int newState){
        boolean first = state == 0;
        this.state = newState;
        return first;
    }

    void finish(){
        if(moveTo(1)){
            if(handler != null){
                handler.removeCallbacks(timeoutRunnable);
            }
            onFinish();
        }
    }

    void cancel(){
        if(moveTo(2)){
            if(handler != null){
                handler.removeCallbacks(timeoutRunnable);
            }
            onStateChanged(2);
        }
    }

    void timeout(){
        //超时回调
        if(moveTo(3)){
            onStateChanged(3);
        }
    }

    /**
     * 当状态发生改变回调父类，注意：这个回调还是在回调线程里面
     *
     * @param state 新状态
     */
    abstract public void onStateChanged(int state);
    abstract public void onFinish();
}
