/*
 * Holds the RxJava default schedulers (single, computation, io, trampoline and new-thread) as
 * static fields, each except trampoline obtained by handing a Callable to the matching
 * RxJavaPlugins init hook. Each Callable returns the static field of its own nested holder class,
 * so that scheduler is constructed only when call() first runs, since the JVM initializes a nested
 * class on its first access. a() is the only public accessor and returns the io scheduler.
 */
package io.reactivex.g;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class a_2 {
    static final Scheduler a     = RxJavaPlugins.initSingleScheduler(new h());
    static final Scheduler b      = RxJavaPlugins.initComputationScheduler(new b_2());
    static final Scheduler c      = RxJavaPlugins.initIoScheduler(new c_2());
    static final Scheduler d          = TrampolineScheduler.instance();

    static final Scheduler e_3 = RxJavaPlugins.initNewThreadScheduler(new f());

    static final class h implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return g.a;
        }
    }

    static final class g {
        static final Scheduler a = new SingleScheduler();
    }
    static final class b_2 implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return a_3.a;
        }
    }

    static final class a_3 {
        static final Scheduler a = new ComputationScheduler();
    }

    /**
     * Passes the stored io scheduler through RxJavaPlugins.onIoScheduler on every call, so a
     * registered hook can replace it each time.
     */
    public static Scheduler a() {
        return RxJavaPlugins.onIoScheduler(c);
    }

    static final class c_2 implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return d_2.a;
        }
    }

    static final class d_2 {
        static final Scheduler a = new IoScheduler();
    }

    static final class f implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return e.a;
        }
    }

    static final class e {
        static final Scheduler a = new NewThreadScheduler();
    }
}
