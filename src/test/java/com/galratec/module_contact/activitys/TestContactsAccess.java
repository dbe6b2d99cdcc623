/*
 * Public wrapper around the package-private TestContacts, so tests in other packages can run its
 * set-up, reach the provider it returns and load contacts.
 */
package com.galratec.module_contact.activitys;

/** Opens the contact screens' test set-up to the module's other test packages. */
public final class TestContactsAccess {
    /**
     * Null until setUp has run.
     */
    private static LabelContactsProvider sProvider;

    private TestContactsAccess() {
    }

    public static void setUp() {
        sProvider = TestContacts.setUp();
    }

    public static LabelContactsProvider provider() {
        return sProvider;
    }

    public static void loadContacts() throws InterruptedException {
        TestContacts.loadContacts();
    }
}
