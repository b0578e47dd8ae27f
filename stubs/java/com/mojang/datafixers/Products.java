// Plain stand-in of DataFixerUpper's Products for running the mod here.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/** The fields of a record codec so far; apply builds the record from them. */
@SuppressWarnings("unchecked")
public interface Products {
    private static App<?, ?>[] add(App<?, ?>[] a, App<?, ?> t) {
        App<?, ?>[] r = java.util.Arrays.copyOf(a, a.length + 1);
        r[a.length] = t;
        return r;
    }

    record P1<F extends K1, T1>(App<?, ?>... a) {
        /**
         * This stub ignores the instance argument here and in every apply below, unlike
         * DataFixerUpper, whose apply hands the function to that applicative instance; here the
         * record is built from the collected field values, which the function reads by position.
         */
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function<T1, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0]));
        }
    }

    record P2<F extends K1, T1, T2>(App<?, ?>... a) {
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t) {
            return new P3<>(add(a, t));
        }
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                BiFunction<T1, T2, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1]));
        }
    }

    record P3<F extends K1, T1, T2, T3>(App<?, ?>... a) {
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t) {
            return new P4<>(add(a, t));
        }
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function3<T1, T2, T3, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    record P4<F extends K1, T1, T2, T3, T4>(App<?, ?>... a) {
        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> t) {
            return new P5<>(add(a, t));
        }
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function4<T1, T2, T3, T4, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    record P5<F extends K1, T1, T2, T3, T4, T5>(App<?, ?>... a) {
        public <T6> P6<F, T1, T2, T3, T4, T5, T6> and(App<F, T6> t) {
            return new P6<>(add(a, t));
        }
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function5<T1, T2, T3, T4, T5, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    record P6<F extends K1, T1, T2, T3, T4, T5, T6>(App<?, ?>... a) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function6<T1, T2, T3, T4, T5, T6, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    record P9<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9>(App<?, ?>... a) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7],
                    (T9) v[8]));
        }
    }

    record P11<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(App<?, ?>... a) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i,
                Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(a, v -> fn.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7],
                    (T9) v[8], (T10) v[9], (T11) v[10]));
        }
    }
}
