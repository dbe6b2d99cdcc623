// Stands in for com.lanrobex.sdk.beta.PrintListener of the office viewer SDK (outside SDK, not available): printing callbacks; no caller in the app uses any.
package com.lanrobex.sdk.beta;

public interface PrintListener {
}
