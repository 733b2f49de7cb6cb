package talking.ring.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import talking.ring.service.UpdateWidgetService;

public class TRWidgetProvider4x1 extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context,AppWidgetManager appWidgetManager,int[] appWidgetIds) 
    {
        // Starts UpdateWidgetService on every update; the widget ids are not passed to it.
        Intent updIntent = new Intent(context,UpdateWidgetService.class);
        
        context.startService(updIntent);
    }
}
