package com.elvitec.remotelgtvs.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.elvitec.remotelgtvs.receiver.WidgetReceiver;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.Arrays;

public class WidgetControls extends AppWidgetProvider {

  /**
   * Builds the whole widget for a size in dp. Big layouts are used only above 390 dp wide and 530
   * dp high; every other size gets the standard layout.
   */
  public static RemoteViews buildRemoteViews(Context ctx, int w, int h) {
    // Convert the widget size in dp into launcher cells
    int camp_w = 70;
    int cells_h = 2;
    // Finds the smallest n >= 2 with n*70-30 >= h, and the next step subtracts 1. Example: h=180
    // stops at n=3 (210-30=180), giving 2 cells. A size of 0 gives 1 cell.
    for (int i = 2; cells_h * camp_w - 30 < h; i++) {
      cells_h = i;
    }
    cells_h = cells_h - 1;
    int cells_w = 2;
    for (int i = 2; cells_w * camp_w - 30 < w; i++) {
      cells_w = i;
    }
    cells_w = cells_w - 1;
    int ic_power_on = R.mipmap.ic_widget_power;
    int ic_power_off = R.mipmap.ic_widget_power_off;
    // Needs 8 height cells, meaning h > 530 (n=9), and 6 width cells, meaning w > 390 (n=7).
    int style = cells_h >= 8 && cells_w >= 6 ? 2 : 1;
    boolean isDarkTheme = ctx.getResources().getBoolean(R.bool.isNight);
    RemoteViews views;
    if (style == 2) {
      ic_power_on = R.mipmap.ic_widget_power_big;
      ic_power_off = R.mipmap.ic_widget_power_off_big;
      if (isDarkTheme)
        views = new RemoteViews(ctx.getPackageName(), R.layout.widget_controls_big_night);
      else
        views = new RemoteViews(ctx.getPackageName(), R.layout.widget_controls_big);
    } else {
      if (isDarkTheme)
        views = new RemoteViews(ctx.getPackageName(), R.layout.widget_controls_night);
      else
        views = new RemoteViews(ctx.getPackageName(), R.layout.widget_controls);
    }
    // The loading placeholder is hidden on every rebuild, so it only shows until the first
    // rebuild.
    views.setViewVisibility(R.id.WIDGET_LOADING, View.GONE);

    SharedPreferences prefs_widget = ctx.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
    // Mode 1 applies when the preference is missing. Any value other than 1 to 4 matches no case
    // and leaves the panel visibility as the layout defines it.
    int mode = prefs_widget.getInt("pref_widget_mode", 1);
    switch (mode) {
      case 2:
        views.setViewVisibility(R.id.WIDGET_PREMIUM_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_NUMPAD_VIEW, View.VISIBLE);
        views.setViewVisibility(R.id.WIDGET_MAIN_DOTS_VIEW, View.GONE);
        break;
      case 3:
        views.setViewVisibility(R.id.WIDGET_PREMIUM_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_NUMPAD_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_DOTS_VIEW, View.VISIBLE);
        break;
      case 4:
        views.setViewVisibility(R.id.WIDGET_PREMIUM_VIEW, View.VISIBLE);
        views.setViewVisibility(R.id.WIDGET_MAIN_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_NUMPAD_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_DOTS_VIEW, View.GONE);
        break;
      case 1:
        views.setViewVisibility(R.id.WIDGET_PREMIUM_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_VIEW, View.VISIBLE);
        views.setViewVisibility(R.id.WIDGET_MAIN_NUMPAD_VIEW, View.GONE);
        views.setViewVisibility(R.id.WIDGET_MAIN_DOTS_VIEW, View.GONE);
    }

    Intent launch = new Intent(ctx, ActivitySplash.class);
    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Uses request code 0. The premium intent below targets the same activity and differs only by
    // an extra, so they need different codes. With FLAG_UPDATE_CURRENT, a shared code would let
    // one overwrite the other's extras.
    PendingIntent pLaunch = PendingIntent.getActivity(ctx, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_VIEW_APP, pLaunch);
    int ic_power = ic_power_off;
    // The power icon shows the last stored flag, not the TV's live state.
    if (prefs_widget.getBoolean("pref_widget_power", false)) {
      ic_power = ic_power_on;
    }
    views.setImageViewResource(R.id.WIDGET_POWER, ic_power);

    // Every pending intent gets its own request code. The mode intents differ only in extras,
    // which do not tell pending intents apart. With a shared code, FLAG_UPDATE_CURRENT would make
    // every mode button carry the last mode set.
    views.setOnClickPendingIntent(R.id.WIDGET_NUMPAD_SHOW, getModePendingIntent(ctx, 2, 200));
    views.setOnClickPendingIntent(R.id.WIDGET_DOTS_SHOW, getModePendingIntent(ctx, 3, 201));
    views.setOnClickPendingIntent(R.id.WIDGET_POWER, getCommandPendingIntent(ctx, Command.KEY_POWER, 202));
    views.setOnClickPendingIntent(R.id.WIDGET_MUTE, getCommandPendingIntent(ctx, Command.KEY_MUTE, 203));
    views.setOnClickPendingIntent(R.id.WIDGET_BACK, getCommandPendingIntent(ctx, Command.KEY_RETURN, 204));
    views.setOnClickPendingIntent(R.id.WIDGET_HOME, getCommandPendingIntent(ctx, Command.KEY_HOME, 205));
    views.setOnClickPendingIntent(R.id.WIDGET_VOL_UP, getCommandPendingIntent(ctx, Command.KEY_VOLUP, 206));
    views.setOnClickPendingIntent(R.id.WIDGET_VOL_DOWN, getCommandPendingIntent(ctx, Command.KEY_VOLDOWN, 207));
    views.setOnClickPendingIntent(R.id.WIDGET_VOL_MUTE_ICON, getCommandPendingIntent(ctx, Command.KEY_MUTE, 208));
    views.setOnClickPendingIntent(R.id.WIDGET_CH_UP, getCommandPendingIntent(ctx, Command.KEY_CHUP, 209));
    views.setOnClickPendingIntent(R.id.WIDGET_CH_DOWN, getCommandPendingIntent(ctx, Command.KEY_CHDOWN, 210));
    views.setOnClickPendingIntent(R.id.WIDGET_NAVIGATION_TOP, getCommandPendingIntent(ctx, Command.KEY_UP, 211));
    views.setOnClickPendingIntent(R.id.WIDGET_NAVIGATION_BOTTOM, getCommandPendingIntent(ctx, Command.KEY_DOWN, 212));
    views.setOnClickPendingIntent(R.id.WIDGET_NAVIGATION_LEFT, getCommandPendingIntent(ctx, Command.KEY_LEFT, 213));
    views.setOnClickPendingIntent(R.id.WIDGET_NAVIGATION_RIGHT, getCommandPendingIntent(ctx, Command.KEY_RIGHT, 214));
    views.setOnClickPendingIntent(R.id.WIDGET_NAVIGATION_CENTER, getCommandPendingIntent(ctx, Command.KEY_ENTER, 215));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_CLOSE, getModePendingIntent(ctx, 1, 301));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_0, getCommandPendingIntent(ctx, Command.KEY_0, 302));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_1, getCommandPendingIntent(ctx, Command.KEY_1, 303));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_2, getCommandPendingIntent(ctx, Command.KEY_2, 304));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_3, getCommandPendingIntent(ctx, Command.KEY_3, 305));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_4, getCommandPendingIntent(ctx, Command.KEY_4, 306));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_5, getCommandPendingIntent(ctx, Command.KEY_5, 307));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_6, getCommandPendingIntent(ctx, Command.KEY_6, 308));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_7, getCommandPendingIntent(ctx, Command.KEY_7, 309));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_8, getCommandPendingIntent(ctx, Command.KEY_8, 310));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_9, getCommandPendingIntent(ctx, Command.KEY_9, 311));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_0, getCommandPendingIntent(ctx, Command.KEY_0, 312));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_MINUS, getCommandPendingIntent(ctx, Command.KEY_MINUS, 313));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_NUMPAD_PRE, getCommandPendingIntent(ctx, Command.KEY_PRECH, 314));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_DOTS_CLOSE, getModePendingIntent(ctx, 1, 400));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_DOTS_BLUE, getCommandPendingIntent(ctx, Command.KEY_BLUE, 401));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_DOTS_RED, getCommandPendingIntent(ctx, Command.KEY_RED, 402));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_DOTS_YELLOW, getCommandPendingIntent(ctx, Command.KEY_YELLOW, 403));
    views.setOnClickPendingIntent(R.id.WIDGET_MAIN_DOTS_GREEN, getCommandPendingIntent(ctx, Command.KEY_GREEN, 404));
    Intent pro = new Intent(ctx, ActivitySplash.class);
    pro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    pro.putExtra("p_premium", true);
    PendingIntent pPro = PendingIntent.getActivity(ctx, 501, pro, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.WIDGET_PREMIUM, pPro);

    return views;
  }

  /**
   * The request code must be unique per button. Otherwise buttons whose intents compare equal
   * would share one pending intent, and the last key written would win.
   */
  public static PendingIntent getCommandPendingIntent(Context ctx, Command command, int code) {
    return PendingIntent.getBroadcast(
      ctx,
      code,
      AppHelper.createWidgetKeyIntent(ctx, command),
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );
  }

  /**
   * Builds a broadcast that asks WidgetReceiver to switch the visible panel to mode (1 to 4, as in
   * buildRemoteViews). The intent names the receiver class and this package, so it only reaches
   * this app.
   */
  public static PendingIntent getModePendingIntent(Context ctx, int mode, int code) {
    Intent intent = new Intent(ctx, WidgetReceiver.class);
    intent.setPackage(ctx.getPackageName());
    intent.putExtra("cmd", "cmd_main_mode");
    intent.putExtra("p_mode", mode);
    return PendingIntent.getBroadcast(
      ctx,
      code,
      intent,
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );
  }

  /**
   * Called in response to the ACTION_APPWIDGET_UPDATE and ACTION_APPWIDGET_RESTORED broadcasts when this AppWidget provider is being asked to provide RemoteViews for a set of AppWidgets.
   *
   * @param context          The Context in which this receiver is running.
   * @param appWidgetManager A AppWidgetManager object you can call {@link android.appwidget.AppWidgetManager#updateAppWidget} on.
   * @param appWidgetIds     The appWidgetIds for which an update is needed.  Note that this may be all of the AppWidget instances for this provider, or just a subset of them.
   * @see android.appwidget.AppWidgetManager#ACTION_APPWIDGET_UPDATE
   */
  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Every instance of this provider is rebuilt, not just appWidgetIds. Each one uses its own
    // stored size, so a partial update still refreshes all of them.
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    ComponentName cn = new ComponentName(context, WidgetControls.class);
    int[] ids = appWidgetManager.getAppWidgetIds(cn);
    for (int id : ids) {
      Bundle op = appWidgetManager.getAppWidgetOptions(id);
      // The minimum size is used. If the host has not stored one, getInt returns 0, which picks
      // the smallest layout.
      int h = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
      int w = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
      appWidgetManager.updateAppWidget(id, buildRemoteViews(context, w, h));
    }
    Log.d("WidgetControls", "onUpdate " + Arrays.toString(appWidgetIds));
  }

  /**
   * This is called to update the remote views for this widget when the options have changed.
   * The widget is re-rendered for its current minimum width and height.
   *
   * @param context          The Context in which this receiver is running.
   * @param appWidgetManager A AppWidgetManager object you can call {@link android.appwidget.AppWidgetManager#getAppWidgetIds} on.
   * @param appWidgetId      The appWidgetId for which an update is needed.
   * @param newOptions       Bundle containing the new options values
   */
  @Override
  public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    // The size is read back from the manager instead of newOptions. The widget is redrawn before
    // super is called.
    Bundle op = appWidgetManager.getAppWidgetOptions(appWidgetId);
    int h = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
    int w = op.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, w, h));
    Log.d("WidgetControls", "onAppWidgetOptionsChanged " + appWidgetId);
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
  }

  /**
   * Called in response to the ACTION_APPWIDGET_DELETED broadcast when one or more AppWidget instances have been deleted.
   *
   * @param context      The Context in which this receiver is running.
   * @param appWidgetIds The appWidgetIds that have been deleted from their host.
   * @see android.appwidget.AppWidgetManager#ACTION_APPWIDGET_DELETED
   */
  @Override
  public final void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    Log.d("WidgetControls", "onDeleted " + Arrays.toString(appWidgetIds));
  }

  /**
   * Called when the last AppWidget for a AppWidget provider is deleted.
   *
   * @param context The Context in which this receiver is running.
   */
  @Override
  public final void onDisabled(Context context) {
    super.onDisabled(context);
    Log.d("WidgetControls", "onDisabled");
  }

  /**
   * Called when the first AppWidget for this Provider is created.
   *
   * @param context The Context in which this receiver is running.
   */
  @Override
  public final void onEnabled(Context context) {
    super.onEnabled(context);
    Log.d("WidgetControls", "onEnabled");
  }
}
