/*
 * Value object posted on the RxBus; its code tells listeners which event occurred.
 */
package bus;

/**
 * An ad event on the RxBus; code 100001 asks for the app open ad.
 */
public class AdResult {
    public int code;

    public AdResult(int code) {
        this.code = code;
    }
}
