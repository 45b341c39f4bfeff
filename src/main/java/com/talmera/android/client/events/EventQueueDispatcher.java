/*
 * Drains the shared store's pending events on a worker thread and hands each one to saveEvent. It
 * stops when the thread is interrupted, whether that happens between events or while it waits for
 * one.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.Event;

class EventQueueDispatcher implements Runnable {
    final EventStore queue;

    EventQueueDispatcher(EventStore queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            try {
                // take() blocks while the queue is empty. An interrupt during that wait lands in
                // the catch below and ends the loop.
                Event event =  queue.pendingEvents.take();
                queue.saveEvent(event);
            }
            catch (InterruptedException e) {
                break;
            }
        }
    }
}
