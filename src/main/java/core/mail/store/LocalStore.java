/*
 * A container for bean types that server replies are parsed into for the local mail store.
 */
package core.mail.store;

/** Local mail store types the server replies are read into. */
public class LocalStore {
    /** A message id with its receive date (Gson bean). */
    public static class Mid {
        private String mid;
        /**
         * Filled from the reply by reflection, since the bean has no setters.
         */
        private long receiveDate;

        public String getMid() { return mid; }
        public long getReceiveDate() { return receiveDate; }
    }
}
