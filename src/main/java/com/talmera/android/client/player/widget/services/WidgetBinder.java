/*
 * Binder returned from onBind that keeps a reference to the widget service.
 */
package com.talmera.android.client.player.widget.services;

import android.os.Binder;

public class WidgetBinder extends Binder {

    final WidgetService service;

    public WidgetBinder(WidgetService service) {
        this.service = service;
    }
}
