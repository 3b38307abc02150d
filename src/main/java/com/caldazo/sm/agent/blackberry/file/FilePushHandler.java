/*
 * A single worker thread drains push requests. addPushRequest queues a request and wakes the
 * thread under the queue's lock, and run waits on that lock until a request arrives or shutdown
 * sets finished. Each request is pushed outside the lock, so callers can add requests while a
 * transfer is running.
 */
package com.caldazo.sm.agent.blackberry.file;

import com.caldazo.concurrent.Queue;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.sm.agent.blackberry.transfer.Pusher;

import java.io.File;
import java.util.Arrays;

/**
 * Worker thread that takes push requests in turn and hands the finished files of each request's
 * type, named ..._root.csv, to the pusher. Without a pusher the files stay where they are.
 */
public class FilePushHandler extends Thread {

    private final Pusher pusher;
    private final Queue requests = new Queue();
    /**
     * Read and written only while holding the requests lock, which makes a change visible to the
     * worker thread.
     */
    private boolean finished = false;

    public FilePushHandler(Pusher pusher) {
        super("FilePushHandler");
        this.pusher = pusher;
    }

    public void addPushRequest(FilePushRequest request) {
        synchronized (requests) {
            requests.put(request);
            requests.notify();
        }
    }

    public void run() {
        while (true) {
            FilePushRequest request;
            synchronized (requests) {
                // The condition is checked again after every wake-up; an interrupt is logged and
                // waiting resumes.
                while (requests.isEmpty() && !finished) {
                    try {
                        requests.wait();
                    } catch (InterruptedException e) {
                        BESLogger.warn("Wait interrupted");
                    }
                }
                if (finished) {
                    break;
                }
                request = (FilePushRequest) requests.get();
            }
            push(request);
        }
        BESLogger.debug("Exiting");
    }

    void push(FilePushRequest request) {
        if (pusher == null) {
            return;
        }
        final String suffix = "_" + request.filenameRoot + ".csv";
        // A root of users matches a_users.csv; listFiles returns null when the directory is not a
        // directory or cannot be listed.
        File[] files = new File(request.directory).listFiles((dir, name) -> name.endsWith(suffix));
        if (files == null || files.length == 0) {
            return;
        }
        // Sorted by path, so files go to the pusher in name order.
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getPath();
        }
        BESLogger.info("Pushing " + names.length + " file(s) of type " + request.filenameRoot);
        pusher.push(names);
    }

    /**
     * Stops the thread; requests not yet taken are dropped.
     */
    public void shutdown() {
        synchronized (requests) {
            finished = true;
            requests.notify();
        }
    }
}
