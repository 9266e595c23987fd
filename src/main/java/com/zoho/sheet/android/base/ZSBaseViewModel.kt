package com.zoho.sheet.android.base

import androidx.databinding.BaseObservable

/** The observable state behind one ZSBaseView; the view listens to its property changes. */
abstract class ZSBaseViewModel : BaseObservable()
