package dispatch;

import analytics.SessionTracker;

/**
 * Would send the stored sessions to the analytics server; the code names no server, so it holds
 * the tracker and nothing is sent.
 */
public final class Dispatcher {
    /**
     * Public and unset here; whoever creates the dispatcher assigns it.
     */
    public SessionTracker sessionTracker;
}
