package event;

/**
 * An error report; it carries only the time it was made.
 */
public final class ErrorInfo extends TimedRecord {
}
