/*
 * Binds the task queue base class to the tags URI and the TagQueue table.
 */
package com.ralnevan.sdk.db;

import android.content.Context;

public class TagTasksQueue extends TasksQueueImpl {

    public TagTasksQueue(Context context) {
        super(context, new Provider.ContentUriData(context).getTagTasksContentURI(),
                "TagQueue");
    }
    
}
