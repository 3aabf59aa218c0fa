/*
 * Keeps a reference to the MainActivity for the ActivityCallback it implements and adds no
 * behavior of its own.
 */
package app.listeners;

import app.ads.ActivityCallback;
import com.dz.flashbt.ui.MainActivity;

public class MainActivityListener implements ActivityCallback {

    public final MainActivity activity;

    public MainActivityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
