/*
 * Buffers items from an upstream that is asked for everything, and hands them to a downstream only
 * as fast as it requests. The inner subscriber is both the upstream's subscriber and the
 * downstream's subscription, so signals from both sides meet in one serialized drain loop. When
 * the buffer is full, the overflow strategy either discards one buffered item and runs the
 * optional overflow action, or cancels the upstream and fails with a MissingBackpressureException.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.Action;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import unnamed.FlowableWithSource;

public final class FlowableOnBackpressureBufferStrategy<T> extends FlowableWithSource<T,T> {

    final long bufferSize;
    final Action onOverflow;
    final BackpressureOverflowStrategy overflowStrategy;

    public FlowableOnBackpressureBufferStrategy(
            Publisher<T> source,
            long bufferSize,
            Action onOverflow,
            BackpressureOverflowStrategy overflowStrategy) {
        super(source);
        this.bufferSize = bufferSize;
        this.onOverflow = onOverflow;
        this.overflowStrategy = overflowStrategy;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        // Each subscriber gets its own buffer and request counter, so buffered items are never
        // shared between subscribers.
        source.subscribe(new BackpressureBufferSubscriber<T>(s, onOverflow, overflowStrategy, bufferSize));
    }

    /**
     * The inherited AtomicInteger is the work-in-progress counter: drain runs its loop only when
     * it raises the counter from zero, and cancel reuses it to learn whether a drain is running.
     */
    static final class BackpressureBufferSubscriber<T> extends AtomicInteger implements Subscriber<T>,
            Subscription {

        private static final long serialVersionUID = 3240706908776709697L;

        final Subscriber<? super T>                 downstream;
        final Action                                onOverflow;
        final BackpressureOverflowStrategy          overflowStrategy;
        final long                                  bufferSize;
        /**
         * Holds downstream demand not yet met; drain lowers it by the number of items it emitted.
         */
        final AtomicLong                            requested;
        Subscription                                upstream;
        /**
         * Written by onNext on the upstream thread and polled by drain on whichever thread wins
         * the counter, so every access holds the deque's monitor.
         */
        final Deque<T>                              queue;

        volatile boolean done;
        /**
         * Written before the volatile done flag, so a drain that reads done as true also sees the
         * error.
         */
        Throwable error;
        volatile boolean cancelled;

        BackpressureBufferSubscriber(
                Subscriber<? super T> downstream,
                Action onOverflow,
                BackpressureOverflowStrategy overflowStrategy,
                long bufferSize) {
            this.downstream = downstream;
            this.onOverflow = onOverflow;
            this.overflowStrategy = overflowStrategy;
            this.bufferSize = bufferSize;
            this.requested = new AtomicLong();
            this.queue = new ArrayDeque<T>();
        }


        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Upstream is asked for everything at once, so the buffer size alone limits how
                // much is held back from the downstream.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            final Deque<T> q = queue;
            boolean needsCancel = false;
            boolean needsCompleteError = false;
            synchronized (q) {
                // Full only at exactly bufferSize items; while below that, the item is appended.
                if (q.size() == bufferSize) {
                    switch (overflowStrategy) {
                        case DROP_LATEST:
                            // Removes the newest buffered item, not the incoming one, so the
                            // arriving item takes the tail slot; with bufferSize 3 holding
                            // [a,b,c], item d leaves [a,b,d].
                            q.pollLast();
                            q.offer(t);
                            needsCancel = true;
                            break;
                        case DROP_OLDEST:
                            // Removes the head, so [a,b,c] with incoming d becomes [b,c,d].
                            q.poll();
                            q.offer(t);
                            needsCancel = true;
                            break;
                        default: // signal a failure
                            needsCompleteError = true;
                            break;
                    }
                } else {
                    q.offer(t);
                }
            }
            if (needsCancel) {
                if (onOverflow != null) {
                    try {
                        onOverflow.run();
                    } catch (Throwable ex) {
                        // A failing overflow action ends the stream: upstream is cancelled and the
                        // exception travels through onError to the downstream.
                        Exceptions.throwIfFatal(ex);
                        upstream.cancel();
                        onError(ex);
                    }
                }
            } else if (needsCompleteError) {
                upstream.cancel();
                // Goes through onError, which sets done and drains; drain checks the error before
                // the queue, so buffered items are cleared rather than delivered.
                onError(new MissingBackpressureException());
            } else {
                drain();
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal cannot reach the downstream, so it goes to the global error
            // hook instead.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.cancel();
            // If no drain is running, the queue is cleared here; otherwise the running drain sees
            // cancelled and clears it. The counter is never decremented afterwards, so later drain
            // calls return at once.
            if (getAndIncrement() == 0) {
                clearQueue(queue);
            }
        }
        /**
         * Clears the queue while holding its lock.
         * @param q the queue instance to clear
         */
        void clearQueue(Deque<T> q) {
            synchronized (q) {
                q.clear();
            }
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            // Counts the signals this loop has accounted for; subtracting it at the end tells
            // whether more signals arrived while emitting.
            int missed = 1;

            final Deque<T> q = queue;
            final Subscriber<? super T> a = downstream;

            for (;;) {
                long r = requested.get();
                long e = 0L;

                // Emits at most r items per pass; for example, with 5 requested and 3 buffered,
                // three items go out, the empty poll breaks the loop, and 3 is later taken from
                // requested, leaving 2.
                while (e != r) {
                    if (cancelled) {
                        clearQueue(q);
                        return;
                    }

                    // Done is read before polling, so an empty poll after done means nothing more
                    // can arrive and completion is correct.
                    boolean d = done;
                    T v;
                    boolean empty;
                    synchronized (q) {
                        v = q.poll();
                        empty = v == null;
                    }
                    if (d) {
                        Throwable ex = error;
                        if (ex != null) {
                            clearQueue(q);
                            a.onError(ex);
                            return;
                        } else if (empty) {
                            a.onComplete();
                            return;
                        }
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);
                    e++;
                }

                // When demand is used up exactly, termination is still checked so that completion
                // or an error is not held back until the next request.
                if (e == r) {
                    if (cancelled) {
                        clearQueue(q);
                        return;
                    }
                    boolean d = done;
                    boolean empty;
                    synchronized (q) {
                        empty = q.isEmpty();
                    }
                    if (d) {
                        Throwable ex = error;
                        if (ex != null) {
                            clearQueue(q);
                            a.onError(ex);
                            return;
                        } else if (empty) {
                            a.onComplete();
                            return;
                        }
                    }
                }

                if (e != 0) {
                    BackpressureHelper.produced(requested, e);
                }

                // If new signals raised the counter during this pass, the result is non-zero and
                // the loop runs again instead of leaving them unhandled.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }
}
