package com.yk.marketanalysis.domain.executor;

import io.reactivex.Scheduler;

/**
 * The scheduler that repository work is subscribed on.
 */
public interface BackgroundThread {
    Scheduler getScheduler();
}
