// Stand-in for the to-do view SDK's (com.chinamobile.todoview) timeout callback: the session expired.
package com.chinamobile.todoview.view;

public interface onTimeoutListener {
    void onTimeout();
}
