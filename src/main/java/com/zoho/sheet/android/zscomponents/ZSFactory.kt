/*
 * Builds Material Snackbars on a parent view. The first two overloads give a plain snackbar with
 * the action colour set, adding an action only when a listener is passed. The other two hide the
 * snackbar's own text, insert an inflated layout carrying the message, and use indefinite
 * duration. A null message throws at the !! check.
 */
package com.zoho.sheet.android.zscomponents

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.viewer.R

object ZSFactory{

    @JvmStatic
    fun getSnackbar(parent:View, message:Int,actionLabel:Int,onActionClick:View.OnClickListener?,duration: Int):Snackbar{
        // Without a listener no action is set, but the action text colour is still applied, so a
        // later setAction shows in that colour.
        val snackbar=Snackbar.make(parent,message,duration)
        (if(onActionClick!=null) snackbar.setAction(actionLabel,onActionClick) else snackbar).setActionTextColor(ContextCompat.getColor(parent.context, R.color.snackbar_action_label_color))
        return snackbar
    }

    @JvmStatic
    fun getSnackbar(parent:View, message:String?,actionLabel:Int,onActionClick:View.OnClickListener?,duration: Int):Snackbar{
        val snackbar=Snackbar.make(parent,message!!,duration)
        (if(onActionClick!=null) snackbar.setAction(actionLabel,onActionClick) else snackbar).setActionTextColor(ContextCompat.getColor(parent.context, R.color.snackbar_action_label_color))
        return snackbar
    }


    @JvmStatic
    fun getSnackbar(parent: View, message:String?):Snackbar{
        val messageText=message!!
        val snackbar=Snackbar.make(parent,messageText,Snackbar.LENGTH_INDEFINITE)

        val snackbarLayout=snackbar.view as Snackbar.SnackbarLayout
        // INVISIBLE hides the default text but keeps its space in the layout, so the inserted view
        // supplies the visible message.
        snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text).visibility= View.INVISIBLE

        // Inflating with a null root leaves the XML root's layout params unused, so addView
        // applies default params for the snackbar layout.
        val customLayoutView=LayoutInflater.from(parent.context).inflate(R.layout.zs_custom_snackbar, null)
        val copyText=customLayoutView.findViewById<TextView>(R.id.sheet_copy_text)
        copyText.text=messageText
        copyText.setTextColor(Color.WHITE)
        snackbarLayout.addView(customLayoutView,0)

        return snackbar

    }

    fun getCustomSnackbar(parent: View,message:String?,actionButtonLabel:String?):Snackbar{
        val messageText=message!!
        val snackbar=Snackbar.make(parent,messageText,Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout=snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text).visibility= View.INVISIBLE
        val customLayoutView= LayoutInflater.from(parent.context).inflate(R.layout.zs_custom_snackbar_layout,null)
        val copyText=customLayoutView.findViewById<TextView>(R.id.snackbar_text_message)
        copyText.text=messageText
        copyText.setTextColor(Color.WHITE)
        val actionButton=customLayoutView.findViewById<Button>(R.id.action_button)
        actionButton.text=actionButtonLabel
        customLayoutView.findViewById<Button>(R.id.action_button).setOnClickListener{
            snackbar.dismiss()
        }
        snackbarLayout.addView(customLayoutView,0)
        return snackbar
    }



}
