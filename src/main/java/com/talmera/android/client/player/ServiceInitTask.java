/*
 * Takes the service's player from its controllers under the "default_controller" key and prepares
 * it with the application context, handler and bus.
 */
package com.talmera.android.client.player;

/**
 * Initializes the service.
 */
class ServiceInitTask implements Runnable {
    final MusicService service;

    ServiceInitTask(MusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.player = service.controllers.get("default_controller");
        service.player.prepare(service.getApplicationContext(), service.handler, service.bus);
    }
}
