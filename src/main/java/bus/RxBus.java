/*
 * Single event bus built on a PublishProcessor, so only listeners subscribed at emit time receive
 * an event.
 */
package bus;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    public static class Holder {
        public static final RxBus INSTANCE = new RxBus();
    }

    public FlowableProcessor<Object> processor = PublishProcessor.create();
}
