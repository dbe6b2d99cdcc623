// Stands in for the action framework of the operator's PC-login token service (an outside SDK, not available): how an action reports back.
package com.galvenor.google.rcszxing.pclogin;

public interface ActionListener<A, R> {

    void onActionResult(A action, R result);
}
