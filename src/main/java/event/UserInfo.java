package event;

/**
 * A user report; it carries only the time it was made.
 */
public final class UserInfo extends TimedRecord {
}
