/*
 * Keeps a persistent FIFO of tasks, each the class name of a QueueAlarmListener plus its extras as
 * a JSON string, and schedules an alarm only for the task at the head. add starts an alarm only
 * when the queue was empty. success drops the head, cancels its alarm and starts the next task's
 * alarm. failed reschedules the head with an increased back-off. Every queue step runs under one
 * static lock, and any Throwable in add, success or failed disables the SDK alarms.
 */
package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.alarm.AlarmHelper;
import com.ralnevan.sdk.db.Task;
import com.ralnevan.sdk.db.TasksQueue;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.wi.AlarmScheduler;
import com.ralnevan.sdk.wi.QueueAlarmListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QueueManger {

    private static final String TAG = "QueueManger";

    /**
     * Static, so it serializes every QueueManger instance and subclass, even those with different
     * TasksQueue objects.
     */
    private final static Object lock = new Object();
    private Context context;
    private TasksQueue tasksQueue;

    public QueueManger(Context context, TasksQueue tasksQueue) {
        this.context = context;
        this.tasksQueue = tasksQueue;
    }
    /**
     * Add AlarmTask to the queue.
     * @param listener
     * @param extras
     */
    public void add(QueueAlarmListener listener , Map<String, String> extras) {
        try {
            synchronized (lock) {
                Logger.d(TAG, "____ Adding task to the queue for Listener: " + listener.getClass().getSimpleName() + " ____");

                //check if queue is empty
                if(isQueueEmpty()) {
                    Logger.d(TAG, "____ (Add) Queue is empty for Listener: " + listener.getClass().getName() +
                            ", Start alarm ____");
                    //add the task to the queue
                    addToQueue(listener.getClass().getName(), new JSONObject(extras));

                    //start the listener
                    startAlarm(listener, true, extras ,false);
                } else {
                    Logger.d(TAG, "____ (Add) Queue is not empty, just add task for Listener:" + listener.getClass().getName
                            () + " to the Queue ----");
                    //add the task to the queue
                    addToQueue(listener.getClass().getName(), new JSONObject(extras));
                }
            }
        }catch (Throwable throwable){
            disableSDK();
        }
    }

    /**
     * This function to get the obj by class name
     * @param name
     * @return
     */
    private static QueueAlarmListener getListener(String name) {
        QueueAlarmListener obj = null;
        try {
            if (name != null) {
                try {
                    obj = (QueueAlarmListener) Class.forName(name).newInstance();
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "Listener class not found", e);
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Listener is not public or lacks public constructor", e);
                } catch (InstantiationException e) {
                    Logger.e(TAG, "Could not create instance of listener", e);
                }
            } else {
                Logger.e(TAG, "listenerName is null");
            }

        }
        catch (NoClassDefFoundError e){

        }
        return obj;
    }
    /**
     * This function start Alarm
     * @param listener
     * @param repeat
     */
    private void startAlarm(QueueAlarmListener listener , boolean repeat , Map<String, String> extras , boolean
            isIncrement){

        //increase or reset the back-off for this listener
        if(isIncrement){
            listener.increaseBackOff(context);
        } else {
            listener.cancelBackOff(context);
        }
        //Alarm Scheduler for this listener
        final AlarmScheduler alarm = new AlarmScheduler(context);
        alarm.schedule(listener, true, extras , repeat);
    }


    /**
     * A null JSON object is stored as a null extra.
     */
    private void addToQueue(String task , JSONObject jsonObject){
        String extra = null;
        if(jsonObject != null)
             extra = jsonObject.toString();
        tasksQueue.offer(task , extra);
    }
    private void removeFromQueue(QueueAlarmListener listener){
        // With no listener there is no alarm to cancel and no back-off to reset, but the head is
        // still removed.
        if(listener != null) {
            //reset the back-off
            listener.cancelBackOff(context);
            //Alarm Scheduler for this listener
            final AlarmScheduler alarm = new AlarmScheduler(context);
            alarm.cancel(context, listener);
        }
        // Drops the head, the same task success() just peeked; the lock keeps them the same.
        // A head whose listener cannot be recreated goes too, or it would block the queue.
        tasksQueue.remove();
    }

    public boolean isQueueEmpty(){
        int elementCount = tasksQueue.elementCount();
        Logger.i(TAG , "---- Queue count is: " + elementCount + " ----");
     // Counts of zero or below read as empty; the count is logged on every call.
     return (elementCount <= 0);
    }

    /**
     * Does nothing on an empty queue. Example: with [A, B, C] where B cannot be rebuilt, A is
     * removed and the recursive call removes B and starts C's alarm. This works inside
     * synchronized because Java monitors are reentrant.
     */
    public void success(){
        try {
            synchronized (lock) {
                Task task = tasksQueue.peek();
                if (task != null) {
                    String taskName = task.getTask();
                    Logger.d(TAG, "---- Succeeded for Listener: " + taskName + " ----");
                    QueueAlarmListener listener = getListener(taskName);
                    //remove this task from queue and cancel alarm
                    removeFromQueue(listener);


                    if (!isQueueEmpty()) {
                        //set up listener for the next index on the queue
                        task = tasksQueue.peek();
                        if (task != null) {
                            listener = getListener(task.getTask());
                            if (listener != null) {
                                String extra = task.getExtra();
                                Map<String, String> extras = null;
                                // If the extras cannot be parsed, the alarm still starts with null
                                // extras.
                                if (extra != null) {
                                    try {
                                        extras = convertStringExtraToMapExtra(extra);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //start alarm for the next listener
                                startAlarm(listener, true, extras, false);
                                Logger.d(TAG, "---- (Success) Queue is not start alarm for Listener: " + task.getTask() + " ----");
                            } else {
                                // a next task that cannot run is dropped the same way
                                success();
                            }
                        }
                    } else {
                        Logger.d(TAG, "---- (Success) Queue is empty. ----");
                    }
                }
            }
        }catch (Throwable throwable){
            disableSDK();
        }
    }

    /**
     * The head stays in the queue and its alarm is scheduled again with repeat off. If its
     * listener cannot be rebuilt, nothing is rescheduled.
     */
    public void failed(){
        try {
            synchronized (lock) {
                //log the queue count
                isQueueEmpty();
                Task task = tasksQueue.peek();
                if (task != null) {
                    QueueAlarmListener listener = getListener(task.getTask());
                    if (listener != null) {
                        String extra = task.getExtra();
                        Map<String, String> extras = null;
                        if (extra != null) {
                            try {
                                extras = convertStringExtraToMapExtra(extra);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.d(TAG, "---- Faild task for " + task.getTask() + " start alarm ----");

                        //will reschedule the alarm
                        startAlarm(listener, false, extras, true);
                    }
                }
            }
        }catch (Throwable throwable){
            disableSDK();
        }
    }

    /**
     * Each value is read with getString, so a stored {"id":"7"} becomes the map entry id=7.
     */
    Map<String, String> convertStringExtraToMapExtra(String stringExtra) throws JSONException {
        JSONObject jsonObject = new JSONObject(stringExtra);
        Map<String, String> extras = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            String val = jsonObject.getString(key);
            extras.put(key , val);
        }

        return extras;
    }

    /**
     * Removes the stored tasks only, outside the lock; alarms already scheduled are left as they
     * are.
     */
    public  void clearQueue(){
        tasksQueue.removeAll();
    }

    private void disableSDK() {
        // Reached from the catch-all handlers, so any error in queue handling stops every SDK
        // alarm.
        AlarmHelper.disableSdkAlarms(context);
    }
}
