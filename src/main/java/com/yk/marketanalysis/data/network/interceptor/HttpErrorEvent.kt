package com.yk.marketanalysis.data.network.interceptor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal abstract class HttpErrorEvent {

    enum class Type {
        UNAUTHORIZED, SERVER_ERROR, MAINTENANCE
    }

    class Event(private val message: String, val type: Type)

    companion object {

        /**
         * A PublishSubject replays nothing, so subscribers only see events emitted after they
         * subscribe. Serialized, as network threads emit at the same time.
         */
        private val eventSubject = PublishSubject.create<Event>().toSerialized()

        fun subscribe(): Observable<Event> {

            return eventSubject
        }

        fun emit(event: Event) {

            eventSubject.onNext(event)
        }
    }
}
