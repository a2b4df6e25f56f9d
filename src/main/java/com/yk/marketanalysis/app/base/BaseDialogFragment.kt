package com.yk.marketanalysis.app.base

import androidx.fragment.app.DialogFragment

/**
 * Parent of the app's dialogs, each of which inflates its own layout.
 */
abstract class BaseDialogFragment : DialogFragment()
