package com.melnozo.model;

/**
 * An exception class to indication that the content being pushed
 * or fetched contains inappropriate content.
 */
public class ContentRestrictionException extends RuntimeException {
	/**
	 * A fixed id keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 516136015813043499L;

	/**
     * Default constructor.
     */
    public ContentRestrictionException() {
        super();
    }

    /**
     * Constructor with the specified detail message.
     *
     * @param message the detail message.
     */
    public ContentRestrictionException(String message) {
        super(message);
    }

    /**
     * Constructor with the specified cause.
     */
    public ContentRestrictionException(Exception cause) {
        super(cause);
    }

}
