package app.ads;

/**
 * Marks the screen callback handed to AppOpenContentCallback (MainActivityListener).
 */
public interface ActivityCallback {
}
