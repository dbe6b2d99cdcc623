/*
 * A callback for a call that fetches an account's registered mail name, with a separate signal for
 * a lost session.
 */
package core.httpmail.request;

import core.helper.Account;

public interface GetRegisterMailNameRequestListener {
    void onGetRegisterMailNameResponse(Account account, String registerMailName);

    /** The session is no longer valid (log in again). */
    void onSessionValid();
}
