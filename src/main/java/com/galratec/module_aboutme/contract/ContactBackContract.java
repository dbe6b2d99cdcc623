/*
 * Only the view side is declared here. init is separate from the update calls, and updateProcess
 * carries both counts with every step, so the page never has to remember them between calls.
 */
package com.galratec.module_aboutme.contract;

/**
 * Contract of the contact backup pages: the presenter reports the cloud count and the progress of
 * an upload or download to whichever page is showing.
 */
public interface ContactBackContract {

    interface IView {
        void init();

        /** The number of contacts in the cloud; negative when the query failed. */
        void updateNetCount(int netCount);

        /** Progress 0-100 of the running transfer with the local and cloud counts. */
        void updateProcess(int value, int local, int net);
    }
}
