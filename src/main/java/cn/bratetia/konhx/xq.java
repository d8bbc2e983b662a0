package cn.bratetia.konhx;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * A timer chain over RxJava's Flowable.intervalRange; nothing runs until {@link #O00000o()}.
 */
public class xq {
    private final Flowable<Long> flowable;

    private xq(Flowable<Long> flowable) {
        this.flowable = flowable;
    }

    /** Emits start, start + 1, ... count numbers, the first after delay, then one each period. */
    public static xq O000000o(long start, long count, long delay, long period, TimeUnit unit) {
        return new xq(Flowable.intervalRange(start, count, delay, period, unit));
    }

    /** Drops the items that the subscriber is not ready for. */
    public xq O00000o0() {
        return new xq(flowable.onBackpressureDrop());
    }

    /** Observes on scheduler. */
    public xq O000000o(Scheduler scheduler) {
        return new xq(flowable.observeOn(scheduler));
    }

    /** Runs onNext for each item. */
    public xq O000000o(Consumer<Long> onNext) {
        return new xq(flowable.doOnNext(onNext));
    }

    /** Runs onComplete once the range has ended. */
    public xq O000000o(Action onComplete) {
        return new xq(flowable.doOnComplete(onComplete));
    }

    /** Starts the chain. */
    public Disposable O00000o() {
        return flowable.subscribe();
    }
}
