// Stand-in for the to-do view SDK's (com.chinamobile.todoview) load callback of TodoView.setSessionData.
package com.chinamobile.todoview.view;

public interface onLoadListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadError(String errorInfo);
}
