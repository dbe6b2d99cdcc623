/*
 * A single action with no argument and no result; each implementer decides what execute does.
 */
package com.obvalin.onlinehall.base;

/**
 * A presenter's task; execute() detaches its view.
 */
public interface Task {
    void execute();
}
