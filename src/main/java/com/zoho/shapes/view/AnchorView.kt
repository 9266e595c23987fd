/*
 * Builds a horizontal, rounded label that sits at a (left, top) translation. It holds a pin icon,
 * a single-line text field showing title, an edit icon, and a hidden inner row with confirm and
 * cancel icons. reRender(isEditing) rebuilds every child and switches mode: in edit mode the field
 * is enabled, the inner row is shown and the label can be dragged. Touch and click handlers report
 * to the listener given to setEditorEventListener: a press, edit start, edit close, and the
 * position and title after a drag or a confirm. Element-based anchors start invisible.
 */
package com.zoho.shapes.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.show.zoho.shapes.R
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.editor.ViewEventType

class AnchorView(
    private val context1: Context,
    val left: Float,
    val top: Float,
  var title: String,
  val anchorId: String,
  val anchorType: AnchorType
) : LinearLayout(context1), View.OnTouchListener {

  /**
   * Inner row for the confirm and cancel icons. It is created once in init, refilled and re-added
   * by each render, and shown only while editing.
   */
  private var linearLayout: LinearLayout? = null
  private var pinImageView: ImageView? = null
  private var editText: EditText? = null
  private var editImageView: ImageView? = null
  private var tickImageView: ImageView? = null
  private var cancelImageview: ImageView? = null
  /**
   * Stays null until setEditorEventListener is called, and every event raised before then is
   * dropped through the safe calls.
   */
  private var editorEventListener: EditorEventListener? = null

  data class AnchorData(
    val left: Float,
    val top: Float,
    val title: String,
    val anchorId: String,
    val anchorType: AnchorType
  )

  /**
   * Raw screen coordinates of the previous touch event, so each move applies only the change since
   * the last event.
   */
  var initX: Float = 0f
  var initY: Float = 0f
  private var viewId: String = ""
  /**
   * True only in edit mode; gates dragging in onTouch.
   */
  private var shouldMove = false
  /**
   * Mode last set by addImageview and read by enableDisableViews.
   */
  private var action = Action.DEFAULT

  init {
    // Must exist before render runs, because addImageview fills and attaches this row.
    linearLayout = LinearLayout(context1)
    linearLayout?.orientation = HORIZONTAL
    render(false)
    background = ContextCompat.getDrawable(context1, R.drawable.rounded_rect)
    orientation = HORIZONTAL
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60)
    translationX = left
    setOnTouchListener(this)
    translationY = top
    this.viewId = anchorId
    // Element-based anchors start hidden, and this class never changes their visibility again.
    if(anchorType == AnchorType.ELEMENT_BASED) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE
    }
    this.setLayoutParams(layoutParams)

  }

  enum class Action {
    EDIT_START,
    EDIT_CLOSE,
    DEFAULT
  }

  enum class AnchorType {
    POSITION_BASED,
    ELEMENT_BASED
  }

  override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {

    // Always returns true, so the view takes the whole gesture. DOWN reports a press even when not
    // editing.
    when (motionEvent.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        editorEventListener?.onEventTriggered(ViewEventType.Anchor.Down)
      }

      MotionEvent.ACTION_MOVE -> {
        if (shouldMove) {
          translationX += motionEvent.rawX - initX
          translationY += motionEvent.rawY - initY

        }
      }

      MotionEvent.ACTION_UP -> {
        if (shouldMove) {
          // Applies the last delta to the view and reports the result. With translationX 100, a
          // previous rawX of 250 and an up rawX of 260, it reports 110.
          translationX += motionEvent.rawX - initX
          translationY += motionEvent.rawY - initY
          var newXPss = translationX
          var newYPss = translationY
          editorEventListener?.onEventTriggered(
            ViewEventType.Anchor.EditAnchorPositionAndText(
              newXPss,
              newYPss,
              title,
              anchorId
            )
          )
        }
      }
    }
    // Stored after every event, including DOWN, so the first MOVE measures from the press point.
    initX = motionEvent.rawX
    initY = motionEvent.rawY
    return true
  }

  fun setEditorEventListener(editorEventListener: EditorEventListener) {
    this.editorEventListener = editorEventListener
  }

  private fun render(isEditing: Boolean) {
    // Children are appended left to right in this order, ending with the inner row; addImageview
    // also applies the edit mode.
    addPinButton()
    addEditText()
    addImageview(isEditing)
  }

  private fun addPinButton() {
    pinImageView = ImageView(context1)
    pinImageView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Sets the gravity of this anchor layout itself, centering its children.
    gravity = Gravity.CENTER
    val drawablePin = ContextCompat.getDrawable(context1, R.drawable.ic_pin)
    pinImageView!!.setImageDrawable(drawablePin)
    addView(pinImageView)
  }

  private fun addEditText() {
    editText = EditText(context1)
    val editTextLayoutParams = LinearLayout.LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.MATCH_PARENT
    )
    editTextLayoutParams.gravity = Gravity.CENTER_VERTICAL
    editText?.layoutParams = editTextLayoutParams
    editText?.setText(title)
    editText?.gravity = Gravity.CENTER
    editText?.setTextColor(Color.WHITE)
    editText?.setTextSize(8.0F)
    editText?.background = null
    editText?.ellipsize = TextUtils.TruncateAt.END
    editText?.setSingleLine()
    editText?.maxWidth = 200
    editText?.setPadding(0, 12, 12, 12)
    editText?.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

    addView(editText)
  }

  private fun addImageview(isEditing: Boolean) {
    editImageView = ImageView(context1)
    editImageView!!.layoutParams =
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val drawableEdit = ContextCompat.getDrawable(context1, R.drawable.ic_edit)
    editImageView!!.setImageDrawable(drawableEdit)
    addView(editImageView)

    // Clears the row first so a rebuild does not stack duplicate confirm and cancel icons.
    linearLayout?.removeAllViews()

    tickImageView = ImageView(context1)
    tickImageView!!.layoutParams =
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val drawableTick = ContextCompat.getDrawable(context1, R.drawable.ic_done)
    gravity = Gravity.CENTER
    tickImageView!!.setImageDrawable(drawableTick)

    linearLayout!!.addView(tickImageView)

    cancelImageview = ImageView(context1)
    gravity = Gravity.CENTER
    cancelImageview!!.layoutParams =
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // Commits the typed text to title only if it changed, then reports the position, the title and
    // an editing-closed event. The mode is not switched here, since enableDisableViews runs only
    // through render.
    tickImageView?.setOnClickListener{
      val isAnchorTextChanged = this.title != editText?.text.toString()
      if(isAnchorTextChanged) {
        this.title = editText?.text.toString()
        editText?.setText(this.title)
      }
       editorEventListener?.onEventTriggered(
         ViewEventType.Anchor.EditAnchorPositionAndText(
           translationX,
           translationY,
           title,
           anchorId
         )
       )
      editorEventListener?.onEventTriggered(ViewEventType.Anchor.EditingClosed(anchorId))

     }
    // Discards typed text by restoring the field to the last committed title.
    cancelImageview?.setOnClickListener{
      editorEventListener?.onEventTriggered(ViewEventType.Anchor.EditingClosed(anchorId))
      editText?.setText(this.title)
    }
    val drawableCancel = ContextCompat.getDrawable(context1, R.drawable.ic_close)
    cancelImageview!!.setImageDrawable(drawableCancel)
    linearLayout!!.addView(cancelImageview)

    // Detaching first matters because addView throws if the row still has a parent.
    removeView(linearLayout)

    addView(linearLayout)
    // Hidden by default; enableDisableViews below shows it in edit mode.
    linearLayout!!.visibility = GONE
    // Only reports the request; edit mode is applied when render runs with isEditing true.
    editImageView?.setOnClickListener {
      editorEventListener?.onEventTriggered(ViewEventType.Anchor.EditingStarted(anchorId))
    }
    if (isEditing) {
      this.action = Action.EDIT_START
      this.enableDisableViews()
    } else {
      this.action = Action.EDIT_CLOSE
      this.enableDisableViews()
    }
  }

  private fun enableDisableViews() {
    when (action) {
      Action.EDIT_START -> {
        editText?.requestFocus()
        // Places the cursor at the end, which relies on the field holding title; addEditText sets
        // that text when the field is built.
        editText!!.setSelection(title.length)
        editText?.isCursorVisible = true
        editText?.isEnabled = true
        linearLayout?.visibility = VISIBLE
        editImageView?.visibility = GONE
        shouldMove = true
      }

      Action.EDIT_CLOSE -> {
        linearLayout?.visibility = GONE
        editImageView?.visibility = VISIBLE
        editText?.isCursorVisible = false
        editText?.isEnabled = false
        shouldMove = false
      }

      else -> {

      }
    }
  }

  /**
   * Rebuilds all children, so text typed but not committed to title is lost; the inner row object
   * is reused.
   */
  fun reRender(isEditing: Boolean) {
    removeAllViews()
    render(isEditing)
  }
}
