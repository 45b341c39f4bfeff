package com.talmera.android.client.events;

import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Structure that handles:
 * -putting events onto the blocking queue
 * -maintains the backup files
 * -- write/commit/discard the temp events file
 *
 */
public class EventStore {

    private static final String TAG = EventStore.class.getCanonicalName();

    // blocking queue used to hold incoming events for the worker thread
    BlockingQueue<Event> pendingEvents;

    // Json converter
    private Gson gson;

    // Generic event type used to get event base model from jSon string
    private final Type eventType = new EventTypeToken(this).getType();

    // used to determine whether saveEvent writes to the temp file or the main file
    private boolean useTempFile = false;

    private final Object writeLock = new Object();
    private File filesDir;
    private File eventsFile;
    private File tempEventsFile;


    // Singleton held by EventQueueHolder
    public static EventStore getInstance() {
        // The single instance is whatever EventQueueHolder holds, so every caller shares one
        // queue, one worker thread and one pair of files.
        return EventQueueHolder.queue;
    }
    EventStore() {
        init();
    }

    /**
     * Starts the worker thread and initializes files and directories
     * used for the event queue storage
     */
    private void init(){
        // The queue is assigned before the worker starts so the dispatcher, which gets this store,
        // sees a non-null queue.
        pendingEvents = new LinkedBlockingQueue<Event>();
        EventQueueDispatcher runnable = new EventQueueDispatcher(this);
        Thread t = new Thread(runnable, "EventUtilsWorker");
        t.start();
        gson = new GsonBuilder().create();
        filesDir = BeatsApplication.getAppContext().getFilesDir();
        eventsFile = new File(filesDir, "eventsFile1.ser");
        tempEventsFile = new File(filesDir, "eventsFiletemp.ser");

        // A temp file left at startup means an earlier temp-write session never committed. Its
        // events are appended to the main file rather than lost, then the temp file is removed.
        if (tempEventsFile.exists()) {
            // Copy leftover events from the temp file to the main file
            copyTempEvents(true);
            deleteFile(tempEventsFile);
        }
    }

    /**
     * Reads all events from file and puts them in a list
     * @return the events read, empty if the file could not be read
     */
    public ArrayList<Event> readEvents() {

        ArrayList<Event> fileEntries = new ArrayList<Event>();
        BufferedReader in = null;

        try {
            String line;
            // If no event has been saved yet the file does not exist; that is logged and an empty
            // list is returned.
            InputStreamReader isr = new InputStreamReader(new FileInputStream(eventsFile));
            in = new BufferedReader(isr);
            while ((line = in.readLine()) != null) {
                // saveEvent writes a newline before each record, so the file starts with an empty
                // line. Empty lines are skipped rather than parsed.
                if (line.length() > 0) {
                    fileEntries.add(parseEvent(line));
                }
            }
        } catch (StreamCorruptedException e) {
            Log.e(TAG, "StreamCorruptedException when reading events from file : " + e.toString());
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException when reading events from file : " + e.toString());
        } catch (EOFException e) {
            Log.e(TAG, "EOFException when reading events from file : " + e.toString());
        } catch (JsonSyntaxException e) {
            // One bad line discards the whole file. Events parsed before it are still returned,
            // and the rest are lost.
            Log.e(TAG, "JsonSyntaxException when reading events from file : " + e.toString());
            // delete the corrupted event file
            deleteFile(eventsFile);
        } catch (IOException e) {
            Log.e(TAG, "IOException when reading events from file: " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException when closing stream : " + e.toString());
                }
            }
        }

        return fileEntries;
    }

    /**
     * Parses a json string into event type
     * @param line json string of one event
     * @return the event parsed with the type token for its event type
     */
    private Event parseEvent(String line) {
        // get event type so that the event type token can be issued accordingly
        Event type = gson.fromJson(line, eventType);

        // Parsing is done twice. The first pass into the base Event type only reads the event
        // type, and the second pass uses the matching subclass token so subclass fields are kept.
        TypeToken<Event> tt = typeTokenFor(type.getEventType());

        Event event = gson.fromJson(line, tt.getType());
        return event;
    }


// -------------------------------------------------------------------------------------------------
// ------------------------------------Public methods--------------------------------------
// -------------------------------------------------------------------------------------------------

    /**
     * Puts a new event in the queue for the worker thread
     * @param event
     */
    public void queueEvent(Event event) {
        // This never blocks, since the queue has no capacity bound. The event is only written to
        // file once the worker takes it.
        pendingEvents.add(event);
    }

    /**
     * Makes saveEvent write to the temp file
     */
    public void beginTempWrite() {
        // This only redirects later saveEvent calls. Nothing is copied until commitTempEvents
        // runs.
        useTempFile = true;
    }

    /**
     * Copies the temp events into the main file, stops writing to the temp file
     * and deletes it
     * @param clearTempOnly true to overwrite the main file with the temp events,
     *          false to append them
     */
    public void commitTempEvents(boolean clearTempOnly) {
        // The flag is inverted here: clearTempOnly true means the main file is truncated and
        // replaced by the temp events; false appends them.
        // The copy, the flag change and the delete run under the write lock, so no event can be
        // saved to the temp file between the copy and the delete.
        synchronized(writeLock) {
            copyTempEvents(!clearTempOnly);

            useTempFile = false;
            deleteFile(tempEventsFile);
        }
    }

    /**
     * Save event to backup file
     * @param event
     */
    public void saveEvent(Event event) {
        FileOutputStream fos = null;

        // The same token mapping is used when reading back, so a type added here must map to the
        // same token in both directions.
        TypeToken<Event> tt = typeTokenFor(event.getEventType());
        String data = gson.toJson(event, tt.getType());

        try {
            // Synchronized so that writes and copies dont overlap
            synchronized(writeLock) {
                if (useTempFile) {
                    fos = new FileOutputStream(tempEventsFile, true);
                } else {
                    fos = new FileOutputStream(eventsFile, true);
                }
                // Each record sits on its own line because the newline comes first. This relies on
                // the default Gson producing single-line JSON with no pretty printing.
                fos.write(("\n").getBytes());
                fos.write(data.getBytes());
                // The stream is closed inside the lock so the bytes are on disk before a copy can
                // read the file. The second close in finally is harmless for a stream that is
                // already closed.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException when writing event to file : " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "IOException when writing event to file : " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException closing stream : " + e.toString());
                }
            }
        }

    }


    //
    // Private methods
    //
    /**
     * Returns the TypeToken describing the object we will be writing to the event file
     * Used by saveEvent and parseEvent for gson requirements
     */
    private TypeToken<Event> typeTokenFor(Event.EventType eventType) {

        TypeToken typeToken;
        // Types with no case here fall back to the base Event token, which keeps only base-class
        // fields.
        switch (eventType) {

            case PAUSE:
            case PLAY:
            case SKIP:
            case SCRUB:
            case RESUME:
                typeToken = new TransportEventTypeToken(this); break;

            case MY_MUSIC_ADD:
            case MY_MUSIC_REMOVE:
                typeToken = new MyMusicEventTypeToken(this); break;

            case NOTIFICATION_VIEW:
                typeToken = new NotificationViewEventTypeToken(this); break;

            case SENTENCE_CREATE:
                typeToken = new SentenceEventTypeToken(this); break;

            case PLAYLIST_CONTENT_ADD:
                typeToken = new PlaylistContentAddedEventTypeToken(this); break;

            case PLAYLIST_CREATE:
                typeToken = new PlaylistSubscriber(this); break;

            case PLAYLIST_CONTENT_REMOVE:
                typeToken = new PlaylistContentSubscriber(this); break;

            case PLAYLIST_EDIT:
                typeToken = new PlaylistEditSubscriber(this); break;

            case RATING_REMOVE:
            case LOVE_ADD:
            case HATE_ADD:
                typeToken = new RatingSubscriber(this); break;

            case USER_ONBOARD:
                typeToken = new OnboardingEventTypeToken(this); break;

            case ALERT_VIEW:
                typeToken = new AlertViewEventTypeToken(this); break;

            case SEARCH_EXECUTE:
            case SEARCH_RESULT_SELECT:
                typeToken = new SearchSubscriber(this); break;

            case SHARE_CREATE:
                typeToken = new ShareEventTypeToken(this); break;

            default:
                typeToken = new DefaultEventTypeToken(this); break;
        }

        return typeToken;
    }


    /**
     * Copies all events from temp file (if it exists)
     * into the main events file
     * @param 'append' -boolean whether to append to existing file or overwrite
     */
    private void copyTempEvents(boolean append) {

        FileOutputStream fos = null;
        BufferedReader in = null;

        try {

            // Synchronized so that writes and copies dont overlap
            synchronized(writeLock){
                // Opening with append false truncates the main file at this point, even when there
                // is no temp file to copy from.
                fos = new FileOutputStream(eventsFile, append);

                // Holding the lock for the whole copy keeps saveEvent from appending to either
                // file midway through.
                if (tempEventsFile != null && tempEventsFile.exists()) {
                    in = new BufferedReader(new InputStreamReader(
                            new FileInputStream(tempEventsFile)));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // The leading empty line of the temp file is copied too. It becomes an
                        // extra blank line, which readEvents skips.
                        fos.write(("\n").getBytes());
                        fos.write(line.getBytes());
                    }
                }
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException when copying events to main file : " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "IOException when copying events to main file : " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "Exception when copying events to main file : " + e.toString());
        } finally {
            // a failed close of the output stream skips closing the reader
            try {
                if (fos != null) {
                    fos.close();
                }
                if (in != null) in.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception closing stream : " + e.toString());
            }

        }
    }

    /**
     * Deletes the given file if it exists
     *
     */
    private void deleteFile(File theFile) {

        if (theFile != null && theFile.exists()) {
            theFile.delete();
        }
    }
}
