/*
 * Outcomes of posting an entry: progress, network failure or a throwable, plus one payload-free
 * success object per entry kind.
 */
package com.yk.marketanalysis.domain.viewstate

sealed class EntryViewState {
    object Progress : EntryViewState()
    object NetworkError : EntryViewState()
    class Error(val throwable: Throwable) : EntryViewState()
    object Post2DEntrySuccess : EntryViewState()
    object Post3DEntrySuccess : EntryViewState()
    object PostLuckyNUmberEntrySuccess : EntryViewState()
}
