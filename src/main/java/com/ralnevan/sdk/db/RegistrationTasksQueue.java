/*
 * Binds the task queue base class to the registrations URI and the RegistrationQueue table.
 */
package com.ralnevan.sdk.db;

import android.content.Context;

public class RegistrationTasksQueue extends TasksQueueImpl {

    public RegistrationTasksQueue(Context context) {
        super(context, new Provider.ContentUriData(context).getRegistrationTasksContentURI(),
                "RegistrationQueue");
    }

}
