/*
 * Static helpers that insert, look up, count and delete the app and event rows of
 * HueNotificationDb through its two DAOs, reporting to small listener interfaces. Most run the DAO
 * call on RxJava's io scheduler and call back on the Android main thread; addAppItemAsync,
 * addEventItemAsync, saveNotifyItemAsync and the list-returning getNotifyItem instead block the
 * calling thread. No state is shared between calls and no subscription is kept. Every listener is
 * null-checked before use.
 */
package mobi.zenvatia.huenotification.data.utils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;

public class DatabaseInitializer {

    /**
     * Insert callbacks, run on the main thread; onItemNotAvailable answers any insert error,
     * whatever its cause.
     */
    public interface OnInsertItemListener {
        void onInsertComplete();
        void onItemNotAvailable();
    }

    /**
     * Inserts one AppItem on the io scheduler and reports on the main thread; with a null db
     * nothing runs and the listener hears nothing.
     */
    public static void addAppItem(final HueNotificationDb db, final AppItem item, final OnInsertItemListener listener) {
        if (db != null) {

            // fromAction defers the DAO call until subscribe, subscribeOn moves it off the
            // caller's thread, and observeOn brings the callbacks back to the main thread so
            // listeners may touch views.
            Completable.fromAction(() -> db.getAppItemDao().insertAppItem(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                                   // The Disposable is dropped, so the insert cannot be cancelled
                                   // and the listener is called even if its owner has gone.
                                   @Override
                                   public void onSubscribe(Disposable d) {

                                   }

                                   @Override
                                   public void onComplete() {
                                       if (listener != null) {
                                           listener.onInsertComplete();
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (listener != null) {
                                           listener.onItemNotAvailable();
                                       }
                                   }
                               }
                    );
        }
    }
    /**
     * Runs the insert directly on the calling thread and returns only when the DAO call does; any
     * DAO exception reaches the caller.
     */
    private static void addAppItemAsync(final HueNotificationDb db, final AppItem item) {
        if (db != null) {
            db.getAppItemDao().insertAppItem(item);

        }
    }
    /**
     * Dispatches by runtime type: an AppItem goes to addAppItem, any other item is cast to
     * EventItem for addEventItem. A null item is ignored and the listener is not called.
     */
    public static void saveNotifyItem(final HueNotificationDb db, final NotifyEventItem item, final OnInsertItemListener listener) {
        if (item != null) {
            if (item instanceof AppItem) {
                addAppItem(db, (AppItem) item, listener);
            } else {
                addEventItem(db, (EventItem) item, listener);
            }
        }
    }
    /**
     * Same dispatch as saveNotifyItem but through the blocking inserts and with no listener.
     */
    public static void saveNotifyItemAsync(final HueNotificationDb db, final NotifyEventItem item) {
        if (item != null) {
            if (item instanceof AppItem) {
                addAppItemAsync(db, (AppItem) item);
            } else {
                addEventItemAsync(db, (EventItem) item);
            }
        }
    }
    /**
     * Mirrors addAppItem for EventItem rows through the event DAO, with the same threading and
     * callback rules.
     */
    public static void addEventItem(final HueNotificationDb db, final EventItem item, final OnInsertItemListener listener) {
        if (db != null) {

            Completable.fromAction(() -> db.getEventItemDao().insertEventItem(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                                   @Override
                                   public void onSubscribe(Disposable d) {

                                   }

                                   @Override
                                   public void onComplete() {
                                       if (listener != null) {
                                           listener.onInsertComplete();
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (listener != null) {
                                           listener.onItemNotAvailable();
                                       }
                                   }
                               }
                    );
        }
    }
    /**
     * Blocking event insert on the caller's thread, as addAppItemAsync is for apps.
     */
    public static void addEventItemAsync(final HueNotificationDb db, final EventItem item) {
        if (db != null) {
            db.getEventItemDao().insertEventItem(item);
        }
    }
    public interface OnQueryAllAppListener {
        void onAddComplete(AppItem[] items);
    }

    /**
     * The error consumer drops a query failure, so it never reaches the listener.
     */
    public static void queryAllAppAsync(final HueNotificationDb db, final OnQueryAllAppListener listener) {
        if (db != null) {
            // The read runs on the io scheduler, and the listener gets each array the DAO source
            // emits, on the main thread.
            db.getAppItemDao().loadAllApp()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        if (listener != null) {
                            listener.onAddComplete(items);
                        }
                    }, throwable -> {
                    });
        }
    }

    public interface OnQueryAllSystemEventListener {
        void onAddComplete(EventItem[] items);
    }

    public static void queryAllEventAsync(final HueNotificationDb db, final OnQueryAllSystemEventListener listener) {
        if (db != null) {
            // Same as queryAllAppAsync for event rows; a failing read leaves the listener
            // uncalled.
            db.getEventItemDao().loadAllEvents()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        if (listener != null) {
                            listener.onAddComplete(items);
                        }
                    }, throwable -> {
                    });
        }
    }

    public static void queryAllEvent(final HueNotificationDb db, final OnQueryAllSystemEventListener listener) {
        if (db != null) {
            // Without subscribeOn or observeOn the subscription starts on the caller's thread and
            // the listener runs on whatever thread the DAO source emits on, not necessarily the
            // main thread.
            db.getEventItemDao().loadAllEvents()
                    .subscribe(items -> {
                        if (listener != null) {
                            listener.onAddComplete(items);
                        }
                    }, throwable -> {
                    });
        }
    }

    public interface OnGetAppItemListener {
        void onGetAppFinish(AppItem item);
    }

    public static void getAppItem(final HueNotificationDb db, final String packageName, final OnGetAppItemListener listener) {
        if (db != null) {
            // A Maybe ends in exactly one of onSuccess, onComplete or onError; onSuccess passes
            // the found row, and onComplete, meaning no row matched packageName, reaches the
            // listener as null.
            db.getAppItemDao().loadAppPackageName(packageName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableMaybeObserver<AppItem>() {
                        @Override
                        public void onSuccess(AppItem item) {
                            handleAppItem(item);
                        }

                        // On error the listener gets null, as for a missing row.
                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onGetAppFinish(null);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (listener != null) {
                                listener.onGetAppFinish(null);
                            }
                        }

                        private void handleAppItem(AppItem item) {
                            if (listener != null) {
                                listener.onGetAppFinish(item);
                            }
                        }
                    });
        }
    }

    public interface OnGetEventItemListener {
        void onGetEventFinish(EventItem item);
    }

    public static void getEventItem(final HueNotificationDb db, final String key, final OnGetEventItemListener listener) {
        if (db != null) {
            // Looks up one event row by key with the same outcomes as getAppItem: the row, or null
            // when none matches.
            db.getEventItemDao().loadEvent(key)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableMaybeObserver<EventItem>() {
                        @Override
                        public void onSuccess(EventItem item) {
                            handleEventItem(item);
                        }

                        // On error the listener gets null, as for a missing row.
                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onGetEventFinish(null);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (listener != null) {
                                listener.onGetEventFinish(null);
                            }
                        }

                        private void handleEventItem(EventItem item) {
                            if (listener != null) {
                                listener.onGetEventFinish(item);
                            }
                        }
                    });
        }
    }

    public interface OnQueryNotifyItemListener {
        void onGetAllComplete(NotifyEventItem[] items);
    }

    /**
     * Reads all app rows, then all event rows, in one io task and gives the merged array to the
     * listener on the main thread. With 2 app rows and 3 event rows, indexes 0 and 1 hold apps and
     * 2 to 4 hold events. A null array from either DAO is skipped, so two nulls give an empty
     * array; errors are dropped.
     */
    public static void getNotifyItem(final HueNotificationDb db, final OnQueryNotifyItemListener listener) {
        if (db != null) {
            Observable.create(emitter -> {
                List<NotifyEventItem> list = new ArrayList<>();
                AppItem[] appItems = db.getAppItemDao().loadAllAppObservable();
                EventItem[] event = db.getEventItemDao().loadAllEventsAsync();
                if (appItems != null) {
                    list.addAll(Arrays.asList(appItems));
                }
                if (event != null) {
                    list.addAll(Arrays.asList(event));
                }
                // Passing new NotifyEventItem[0] gives an array whose runtime type is
                // NotifyEventItem[], which the cast in the subscriber needs; a plain toArray()
                // would yield Object[] and that cast would fail.
                emitter.onNext(list.toArray(new NotifyEventItem[0]));
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        if (listener != null) {
                            // Nothing fixes the Observable's element type, so it is inferred as
                            // Object and the array must be cast back.
                            listener.onGetAllComplete((NotifyEventItem[]) o);
                        }
                    }, throwable -> {
                    });
        }
    }

    /**
     * Blocking form of the same merge, on the caller's thread, returning apps before events. db
     * must be non-null; it is dereferenced without a check.
     */
    public static List<NotifyEventItem> getNotifyItem(final HueNotificationDb db) {
        List<NotifyEventItem> list = new ArrayList<>();
        AppItem[] appItems = db.getAppItemDao().loadAllAppObservable();
        EventItem[] event = db.getEventItemDao().loadAllEventsAsync();
        if (appItems != null) {
            list.addAll(Arrays.asList(appItems));
        }
        if (event != null) {
            list.addAll(Arrays.asList(event));
        }
        return list;
    }

    /**
     * Delete callbacks on the main thread; onFailed answers any error, with its cause discarded.
     */
    public interface OnDeleteComplete {
        void onComplete();
        void onFailed();
    }

    /**
     * Deletes one AppItem on the io scheduler; db and item must both be non-null, otherwise
     * nothing runs and the listener is not called.
     */
    public static void deleteAppItem(final HueNotificationDb db, final AppItem item, final OnDeleteComplete listener) {
        if (db != null && item != null) {
            Completable.fromAction(() -> db.getAppItemDao().deleteApp(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                                   @Override
                                   public void onSubscribe(Disposable d) {

                                   }

                                   @Override
                                   public void onComplete() {
                                       if (listener != null) {
                                           listener.onComplete();
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (listener != null) {
                                           listener.onFailed();
                                       }
                                   }
                               }
                    );
        }
    }

    /**
     * Same as deleteAppItem for an EventItem, through the event DAO's deleteApp method.
     */
    public static void deleteEventItem(final HueNotificationDb db, final EventItem item, final OnDeleteComplete listener) {
        if (db != null && item != null) {
            Completable.fromAction(() -> db.getEventItemDao().deleteApp(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                                   @Override
                                   public void onSubscribe(Disposable d) {

                                   }

                                   @Override
                                   public void onComplete() {
                                       if (listener != null) {
                                           listener.onComplete();
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (listener != null) {
                                           listener.onFailed();
                                       }
                                   }
                               }
                    );
        }
    }

    /**
     * Clears app rows, then event rows, in one io task; if the event delete throws, the app rows
     * are already gone and onFailed is called. A null db throws inside the create lambda, which
     * create turns into onError, so it also reaches onFailed.
     */
    public static void deleteAllItem(final HueNotificationDb db, final OnDeleteComplete complete) {
        Observable.create(emitter -> {
            db.getAppItemDao().deleteAll();
            db.getEventItemDao().deleteAll();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    if (complete != null) {
                        complete.onComplete();
                    }
                })
                .subscribe(o -> {
                }, throwable -> {
                    if (complete != null) {
                        complete.onFailed();
                    }
                });
    }

    public interface OnQueryNotificationListener {
        void onCountComplete(int count);
    }

    /**
     * Adds the two row counts, so 3 app rows and 4 event rows report 7, and delivers the sum on
     * the main thread. Errors, including one from a null db, are dropped and the listener is not
     * called.
     */
    public static void getNumOfNotification(final HueNotificationDb db, final OnQueryNotificationListener listener) {
        Observable.create(emitter -> {
            int count = db.getAppItemDao().getNumberOfRows() + db.getEventItemDao().getNumberOfRows();
            emitter.onNext(count);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (listener != null) {
                        // The count was autoboxed when emitted and arrives typed as Object, hence
                        // the Integer cast.
                        listener.onCountComplete((Integer) o);
                    }
                }, throwable -> {
                });
    }

    public interface OnDeleteEventListener {
        void onDeleteComplete(int number);
    }

    /**
     * Deletes the event rows matching the built pattern and reports the DAO's Integer result, or 0
     * for null, on the main thread; a failed delete gives no callback.
     */
    public static void deleteSystemPhoneCallEvent(final HueNotificationDb db, final OnDeleteEventListener listener) {
        // With KEY_PHONE_CALL the format yields "Phone Call%": %s inserts the key and %% writes
        // one literal percent sign.
        Single.fromCallable(() -> db.getEventItemDao().deleteEventKey(String.format(Locale.ENGLISH, "%s%%", SystemEventNames.KEY_PHONE_CALL)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (listener != null) {
                        listener.onDeleteComplete(integer != null ? integer : 0);
                    }
                }, throwable -> {
                });
    }
    public interface OnQueryPhoneCallsListener {
        void onComplete(List<String> keys);
    }
    public interface OnQueryPhoneCallEventsListener {
        void onComplete(List<EventItem> events);
    }

}
