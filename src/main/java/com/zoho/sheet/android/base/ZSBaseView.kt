/*
 * Base for a view object bound to an Activity. The constructor takes the owner's task id, runs
 * annotation binding, caches the sw600dp flag for the whole process and samples device and
 * keyboard traits, then hooks itself into the owner's lifecycle and activity events. The lifecycle
 * callbacks register with UiChannel on create, run init() once on the first start and unregister
 * on destroy. LifeCycleBoundEventObserver keeps this view subscribed to the view model's property
 * changes until the owner is destroyed. The owner must be both an Activity and an
 * ActivityEventOwner, or the casts throw.
 */
package com.zoho.sheet.android.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.zoho.sheet.android.binder.ZSAnnotation
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

abstract class ZSBaseView<T : ZSBaseViewModel>(owner: LifecycleOwner,  viewModel: T) : Observable.OnPropertyChangedCallback(), LifecycleObserver, ActivityEventObserver {

    var initOver: Boolean = false
    private var isPixelBook:Boolean = false
    private val ARC_DEVICE_PATTERN = ".+_cheets|cheets_.+"
    private var taskId = -1
    private var isKeyboardUsable:Boolean = false

    init{
        ZSLogger.LOGD(LTAG, "ZSBaseView ${javaClass.simpleName}")
        // Task id under which this view registers with UiChannel
        taskId = (owner as Activity).taskId
        try {
            // Any exception from binding is only logged, so a subclass without annotations still
            // constructs.
            ZSAnnotation.bind(this, owner as Activity);
        } catch (e: Exception){
            ZSLogger.LOGD(LTAG, "ZSBaseView: No annotations used in this class ${e.message}")
        }

        // Held in the companion, so the first instance's resources decide the value for every
        // later instance in the process; it is not reread on configuration changes.
        if (sw600dp == null) {
            sw600dp = owner.resources.getBoolean(R.bool.smallest_width_600dp);
        }
        isPixelBook = isPixelBook()
        isKeyboardUsable = isKeyboardUsable(owner)

        // A newly added observer is brought up to the owner's current state, so onCreate and
        // onStart still fire if the view is built after the owner has started.
        owner.lifecycle.addObserver(this)
        owner.lifecycle.addObserver(LifeCycleBoundEventObserver(owner, viewModel, this))

        (owner as ActivityEventOwner).addObserver(this);
    }

    /**
     * Adds the callback on the first event seen while the owner is not destroyed and removes it on
     * destroy; isCallbackAdded stops duplicate adds. For example, ON_CREATE adds, ON_START through
     * ON_STOP do nothing, and ON_DESTROY removes.
     */
    class LifeCycleBoundEventObserver(var owner: LifecycleOwner, var observable: BaseObservable,
                                           var propertyChangedCallback: Observable.OnPropertyChangedCallback) : LifecycleEventObserver{

        var isCallbackAdded = false

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            ZSLogger.LOGD(LTAG, "onStateChanged : current State : ${owner.lifecycle.currentState}")
            // Checks the owner's current state rather than the event itself.
            if(owner.lifecycle.currentState === Lifecycle.State.DESTROYED) {
                if (isCallbackAdded) {
                    ZSLogger.LOGD("LifeCycleBoundEventObserver", "onStateChanged removed BaseObservable propertychangecallback")
                    observable.removeOnPropertyChangedCallback(propertyChangedCallback)
                    isCallbackAdded = false
                }
            } else {
                if (!isCallbackAdded) {
                    ZSLogger.LOGD("LifeCycleBoundEventObserver", "onStateChanged added BaseObservable propertychangecallback")
                    observable.addOnPropertyChangedCallback(propertyChangedCallback)
                    isCallbackAdded = true
                }
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate(){
        ZSLogger.LOGD(LTAG, "onCreate called ()")
        UiChannel.register(this, taskId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart(){
        ZSLogger.LOGD(LTAG, "onStart called initOver = $initOver")
        // initOver is public, so setting it back to false makes the next ON_START call init()
        // again.
        if (!initOver) {
            ZSLogger.LOGD(LTAG, "onStart calling init()")
            initOver = true
            init()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(){
    }

    open fun init(){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(){
        UiChannel.unregister(this, taskId)
    }

    /**
     * Non-null because each constructor fills sw600dp before this can be called.
     */
    protected fun isTablet():Boolean{
        return sw600dp!!
    }

    /**
     * Both traits are sampled once at construction and never refreshed, so attaching a keyboard
     * later does not change the result.
     */
    protected fun isChromeBookMode(): Boolean{
        return isPixelBook && isKeyboardUsable
    }

    fun showKeyboard(v:EditText){
        ZSLogger.LOGD(LTAG, "showKeyboard ")
        val imm : InputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view : View = v
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, windowToken: IBinder?) {
        ZSLogger.LOGD(LTAG, "hideKeyboard ")
        var imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Reads the current configuration on each call, unlike isKeyboardUsable, and counts any
     * keyboard type whether or not it is hidden.
     */
    fun isKeyboardConnected(context: Context): Boolean{
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS
    }

    private fun isPixelBook(): Boolean{
        return if(Build.DEVICE != null)
                // matches needs the whole name to fit, so a device name ending in _cheets or
                // starting with cheets_ returns true.
                Build.DEVICE.matches(ARC_DEVICE_PATTERN.toRegex())
        else
            false
    }

    private fun isKeyboardUsable(context: Context): Boolean{
        // Only an exposed hardware keyboard counts; hidden or undefined gives false.
        return if (context.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            return true
        } else
            return false
    }

    companion object {
        private const val LTAG = "ZSBaseView"
        private var sw600dp: Boolean? = null
    }

    /**
     * The activity event hooks are empty defaults for subclasses; onBackPress and dispatchKeyEvent
     * return false unless they are overridden.
     */
    override fun onNetworkConnected(): Unit {

    }

    override fun onNetworkDisconnected(): Unit {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onBackPress(): Boolean {
        return false
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyBoardConfigChanged() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
