/*
 * Draws the home-screen toggle widget from the device-admin camera policy. Each system update
 * reads whether the camera is blocked and passes that to UpdateWidgetIcon, which other code can
 * also call after a switch. Every instance of the widget gets one shared view: the disabled or
 * enabled icon, plus a tap that opens TransparentWidgetActivity.
 */
package com.telvevan.simplecameradisable.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.ui.activity.TransparentWidgetActivity;
import com.telvevan.simplecameradisable.utils.AppUtils;

/**
 * The home-screen toggle widget: shows whether the camera is blocked, and a tap opens
 * TransparentWidgetActivity, which toggles the block.
 */
public class ToggleWidgetService extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given appWidgetIds are not used; UpdateWidgetIcon looks up and refreshes every
        // instance itself.
        UpdateWidgetIcon(context, AppUtils.getInstance().isCameraBlocked(context));
    }

    /** on: the camera is blocked. */
    public static void UpdateWidgetIcon(Context context, boolean on) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_toggle);
        views.setImageViewResource(R.id.iv_widget_toggle,
                on ? R.drawable.ic_widget_camera_disable : R.drawable.ic_widget_camera_enable);
        views.setOnClickPendingIntent(R.id.iv_widget_toggle, PendingIntent.getActivity(context, 0,
                new Intent(context, TransparentWidgetActivity.class), 0));
        // All ids of this provider get the same views, so an empty id list updates nothing.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ToggleWidgetService.class)), views);
    }
}
