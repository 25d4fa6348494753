package io.reactivex.g;

import io.reactivex.d.e.j;
import io.reactivex.d.e.k;

import java.util.concurrent.Callable;

public final class a_2 {
    static final io.reactivex.a_2 a     = io.reactivex.f.a_2.d(new h());
    static final io.reactivex.a_2 b      = io.reactivex.f.a_2.a(new b_2());
    static final io.reactivex.a_2 c      = io.reactivex.f.a_2.b(new c_2());
    static final io.reactivex.a_2 d          = k.c();

    static final io.reactivex.a_2 e_3 = io.reactivex.f.a_2.c(new f());

    static final class h implements Callable<io.reactivex.a_2> {

        @Override
        public io.reactivex.a_2 call() {
            return g.a;
        }
    }

    static final class g {
        static final io.reactivex.a_2 a = new j();
    }
    static final class b_2 implements Callable<io.reactivex.a_2> {

        @Override
        public io.reactivex.a_2 call() {
            return a_3.a;
        }
    }

    static final class a_3 {
        static final io.reactivex.a_2 a = new io.reactivex.d.e.b_2();
    }

    public static io.reactivex.a_2 a() {
        return io.reactivex.f.a_2.a(c);
    }

    static final class c_2 implements Callable<io.reactivex.a_2> {

        @Override
        public io.reactivex.a_2 call() {
            return d_2.a;
        }
    }

    static final class d_2 {
        static final io.reactivex.a_2 a = new io.reactivex.d.e.c_2();
    }

    static final class f implements Callable<io.reactivex.a_2> {

        @Override
        public io.reactivex.a_2 call() {
            return e.a;
        }
    }

    static final class e {
        static final io.reactivex.a_2 a = new io.reactivex.d.e.d_2();
    }
}
