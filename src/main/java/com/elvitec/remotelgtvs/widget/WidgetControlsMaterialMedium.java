/*
 * Renders each placed medium widget from WidgetControls, sized to that instance's own stored
 * minimum width and height.
 */
package com.elvitec.remotelgtvs.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * Draws its instances with the views of WidgetControls, each for its own stored minimum size.
 */
public class WidgetControlsMaterialMedium extends AppWidgetProvider {

  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Every instance of this provider is rebuilt, as in WidgetControls.
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetControlsMaterialMedium.class));
    for (int id : ids) {
      // Widths and heights come from each instance's options in dp; an instance with no stored
      // size gets 0 for both.
      Bundle op = appWidgetManager.getAppWidgetOptions(id);
      int h = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
      int w = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
      appWidgetManager.updateAppWidget(id, WidgetControls.buildRemoteViews(context, w, h));
    }
    // Logs only the ids the system passed in, not every id rebuilt in the loop.
    Log.d("WidgetControlsMaterialMedium", "onUpdate " + Arrays.toString(appWidgetIds));
  }
}
