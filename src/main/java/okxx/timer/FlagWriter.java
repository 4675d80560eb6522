/*
 * Receives polling messages, plus whether a logout should follow.
 */
package okxx.timer;

public interface FlagWriter {
    void putFlag(String message,boolean readyToLogout);
}
