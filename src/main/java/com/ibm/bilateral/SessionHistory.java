package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Log of previous negotiation sessions.
 *      <P>
 * We use a limited number of sessions, MAX_HISTORY.  Once these fill
 * up, older sessions will be over-written by more recent activity.
 */
public class SessionHistory implements Serializable{

    public static final int MAX_HISTORY = 1000;

    /**
     * Number of sessions kept.
     */
    private final int max_sessions;

    /**
     * Current session.
     * Since we start with session 0, this makes
     * the initialization value -1.
     */
    private int current_session;

    private final Session[] session;




    /**
     * Allocates all 1000 sessions up front, each with maxRound+1 round slots.
     */
    public SessionHistory(int maxRound){
        this.max_sessions  = SessionHistory.MAX_HISTORY;
        session = new Session[max_sessions];
        for (int i = 0; i < max_sessions; i++) {
            session[i] = new Session(maxRound);
        }
        current_session = -1;
    }

    // Methods

    public synchronized Session newSession() {
        // Until newSession is first called, current_session is -1 and currentSession throws.
        ++current_session;
        return currentSession();
    }

    /**
     * Slots are reused: with 1000 slots, session 1000 overwrites slot 0.
     */
    public synchronized Session currentSession() {
        // sessions are reused in a ring
        return  session[ current_session % max_sessions];
    }

}
