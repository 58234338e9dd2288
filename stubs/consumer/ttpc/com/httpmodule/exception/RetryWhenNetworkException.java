package consumer.ttpc.com.httpmodule.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Stand-in for the maker's http module (not served): for retryWhen. A network failure (an
 * IOException: no connection, timeout, dropped connection) is retried after a short delay, at
 * most RETRY_COUNT times; any other failure, or the last network failure, is passed on.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private static final int RETRY_COUNT = 3;
    private static final long DELAY_MILLIS = 500;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.zipWith(Observable.range(1, RETRY_COUNT + 1), new Func2<Throwable, Integer, Throwable>() {
            @Override
            public Throwable call(Throwable throwable, Integer attempt) {
                return attempt <= RETRY_COUNT && throwable instanceof IOException ? null : throwable;
            }
        }).flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if (throwable != null) {
                    return Observable.error(throwable);
                }
                return Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        });
    }
}
