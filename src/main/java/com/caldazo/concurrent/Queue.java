package com.caldazo.concurrent;

import java.util.LinkedList;

/**
 * A first in, first out queue. It is not synchronized: callers hold the queue's lock.
 */
public class Queue {

    private final LinkedList items = new LinkedList();

    public void put(Object o) {
        items.addLast(o);
    }

    /**
     * @return the oldest item, which is removed
     */
    public Object get() {
        return items.removeFirst();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
