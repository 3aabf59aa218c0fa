/*
 * Keeps one Retrofit instance built from HttpConfig's shared builders; init must run before
 * create, and running it again picks up later builder changes such as a new base URL. schedule
 * adds threading and a retry policy to any call observable.
 */
package request;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import netconfig.HttpConfig;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit client from HttpConfig and schedules its calls.
 */
public class RequestBuilder {

    private Retrofit retrofit;

    /** Builds the Retrofit client from the current HttpConfig. */
    public void init() {
        HttpConfig config = HttpConfig.getInstance();
        retrofit = config.clientBuilder.client(config.httpBuilder.build()).build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Runs the call on the io scheduler and answers on the main thread. A failed call is tried
     * again up to HttpConfig.retryCount times, retryDelay ms apart.
     */
    public <T> Observable<T> schedule(Observable<T> observable) {
        HttpConfig config = HttpConfig.getInstance();
        return observable.subscribeOn(Schedulers.io())
                .retryWhen(errors -> {
                    // An array so the lambda can count; retryWhen calls this function once per
                    // subscription, so each subscription counts from zero.
                    int[] tries = {0};
                    // With retryCount 2, failures one and two each wait retryDelay then
                    // resubscribe; the third makes tries 3 > 2 and passes its error on, so at most
                    // three attempts. Both fields are read at each error.
                    return errors.flatMap(e -> ++tries[0] > config.retryCount ? Observable.error(e)
                            : Observable.timer(config.retryDelay, TimeUnit.MILLISECONDS));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
