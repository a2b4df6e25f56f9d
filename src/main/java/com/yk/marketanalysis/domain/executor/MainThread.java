package com.yk.marketanalysis.domain.executor;

import io.reactivex.Scheduler;

/**
 * The scheduler that view states are delivered on.
 */
public interface MainThread {
    Scheduler getScheduler();
}
