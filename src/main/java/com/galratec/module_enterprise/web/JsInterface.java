/*
 * Declares one callback taking a function name and string arguments.
 */
package com.galratec.module_enterprise.web;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface JsInterface {
    void invokeJs(String func, String... args);
}
